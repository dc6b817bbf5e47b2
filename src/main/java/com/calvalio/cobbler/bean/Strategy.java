/*
 * Holds one patch rule read from JSON and decides whether a device and app combination falls under
 * it. parse fills the id, four optional string lists and a nested system-version rule, and
 * matchPatchIds then requires every list and the version rule to accept the caller's values. An
 * absent or empty list places no restriction, so a rule with no lists and no version bounds
 * accepts every caller.
 */
package com.calvalio.cobbler.bean;

import com.calvalio.cobbler.utils.JSONUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 规则
 */
public class Strategy {
    /**
     * Required key: parse throws JSONException when "patchId" is missing.
     */
    public String patchId;
    public List<String> gameIdList;
    public List<String> appVerList;
    public List<String> modelList;
    public List<String> brandList;
    public OSStrategy osStrategy;


    /**
     * 匹配
     */
    public boolean matchPatchIds(String iGameId, String iVersion,
                                 int iSysVersion, String iBrand, String iModel) {

        // The checks must all pass and stop at the first miss; for example, gameIdList ["g1"] with
        // iGameId "g2" returns false before any other list is looked at.
        if (!stringListMatch(gameIdList, iGameId)) {
            return false;
        }

        if (!stringListMatch(modelList, iModel)) {
            return false;
        }
        if (!stringListMatch(brandList, iBrand)) {
            return false;
        }
        if (!stringListMatch(appVerList, iVersion)) {
            return false;
        }

        return osStrategy == null || osStrategy.match(iSysVersion);
    }

    /**
     * @param configList null or empty return true
     */
    private boolean stringListMatch(List<String> configList, String value) {
        if (configList == null || configList.isEmpty()) {
            return true;
        }
        // Matching is exact and case-sensitive through String.equals, and a null value only
        // matches a list that holds null.
        return configList.contains(value);
    }

    public void parse(JSONObject jsonObject) throws JSONException {
        this.patchId = jsonObject.getString("patchId");
        this.gameIdList = JSONUtil.optJSONArray(jsonObject.optJSONArray("gameIdList"), String.class);
        this.appVerList = JSONUtil.optJSONArray(jsonObject.optJSONArray("appVerList"), String.class);
        this.modelList = JSONUtil.optJSONArray(jsonObject.optJSONArray("modelList"), String.class);
        this.brandList = JSONUtil.optJSONArray(jsonObject.optJSONArray("brandList"), String.class);

        // parse always builds an OSStrategy, so a missing "osStrategy" object reaches
        // OSStrategy.parse as null, which leaves it matching every system version.
        this.osStrategy = new OSStrategy();
        this.osStrategy.parse(jsonObject.optJSONObject("osStrategy"));
    }

    public static class OSStrategy {
        public List<Integer> version;
        public String op;

        /**
         * Listed versions act as alternatives: with version [21, 26], iVersion 23 matches ">" (23
         * > 21) and "<" (23 < 26) but not "=".
         */
        public boolean match(int iVersion) {
            if (version == null || version.isEmpty()) {
                return true;
            }

            int operator = -1;
            switch (op) {
                case ">":
                    operator = 0;
                    break;
                case "<":
                    operator = 1;
                    break;
                case "=":
                    operator = 2;
                    break;
            }

            // Any op other than ">", "<" or "=" leaves operator at -1 and falls through to the
            // equality branch.
            switch (operator) {
                case 0:
                    for (int v : version) {
                        if (iVersion > v) {
                            return true;
                        }
                    }
                    return false;

                case 1:
                    for (int v : version) {
                        if (iVersion < v) {
                            return true;
                        }
                    }

                    return false;

                default:
                    return version.contains(iVersion);
            }
        }

        public void parse(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return;
            }
            this.version = JSONUtil.optJSONArray(jsonObject.optJSONArray("version"), Integer.class);
            // When the object is present, "op" is required and a missing key throws JSONException,
            // while "version" may be absent.
            this.op = jsonObject.getString("op");
        }
    }
}
