/*
 * Parses a rule from two parallel comma-separated strings and checks it against the running
 * device's API level, brand and model, plus an SDK version string from the caller. Each key field
 * picks the comparison for the value at the same index, and needInit succeeds only when all four
 * checks pass.
 */
package com.calvalio.cobbler.cdn;

import android.os.Build;
import android.text.TextUtils;

/**
 * 规则匹配
 */
public class StrategyInfo {
    //用于规则匹配
    public int sysVer;          //sys/ver:整型
    public String sdkVer;       //sdk/ver:string
    public String brand;        //brand:string
    public String model;        //model:string
    public int key_sysVer;    //1:不相等匹配，2:小于匹配(包含)，3:大于匹配(包含)，4:相等匹配
    public int key_sdkVer;
    public int key_brand;     //1:不相等匹配，4:相等匹配
    public int key_model;     //1:不相等匹配，4:相等匹配

    public StrategyInfo(String key, String val) {
        String[] keys = key.split(",");
        String[] values = val.split(",");
        // Only strings with exactly seven fields are used, and only indexes 1, 3, 4 and 5;
        // otherwise every field keeps its default, the zero keys fall to the match-all branches
        // and needInit returns true. A non-numeric key field or sysVer throws
        // NumberFormatException.
        if (keys.length == 7 && values.length == 7) {
            //value
            sysVer = Integer.parseInt(values[1]);
            sdkVer = values[3];
            brand = values[4];
            model = values[5];
            //key
            key_sysVer = Integer.parseInt(keys[1]);
            key_sdkVer = Integer.parseInt(keys[3]);
            key_brand = Integer.parseInt(keys[4]);
            key_model = Integer.parseInt(keys[5]);
        }
    }

    private int getSysVer() {
        return Build.VERSION.SDK_INT;
    }

    private String getBrand() {
        return TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND;
    }

    private String getModel() {
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
    }

    /**
     * Compares the device API level with sysVer; for example, key 2 with sysVer 28 matches a
     * device on 26 or 28 but not one on 29.
     */
    private boolean matchSysVer() {
        switch (key_sysVer) {
            case 1:
                // 不相等
                return !(sysVer == getSysVer());
            case 2:
                // 小于（包含）
                return (getSysVer() <= sysVer);
            case 3:
                // 大于（包含）
                return (getSysVer() >= sysVer);
            case 4:
                // 相等
                return (sysVer == getSysVer());
            default:
                return true;
        }
    }

    private boolean matchSdkVer(String localSdkVer) {
        //暂时不需要匹配规则
        if (TextUtils.isEmpty(localSdkVer) || "0".equals(sdkVer)) {
            return true;
        }
        //匹配对比：不相等时匹配
        return !localSdkVer.equals(sdkVer);
    }

    private boolean matchBrand() {
        // Comparison is exact and case-sensitive, and an empty build brand is compared as "".
        switch (key_brand) {
            case 1:
                // 不相等
                return !getBrand().equals(brand);
            case 4:
                // 相等
                return getBrand().equals(brand);
            default:
                return true;
        }
    }

    private boolean matchModel() {
        switch (key_model) {
            case 1:
                // 不相等
                return !getModel().equals(model);
            case 4:
                // 相等
                return getModel().equals(model);
            default:
                return true;
        }
    }

    /**
     * 是否需要初始化
     */
    public boolean needInit(String localSdkVer) {
        return matchSysVer() && matchSdkVer(localSdkVer) && matchBrand() && matchModel();
    }
}
