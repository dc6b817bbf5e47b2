package com.calvalio.cobbler.utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class JSONUtil {

    /**
     * The array's elements as a list of clazz; null for a null array.
     */
    public static <T> List<T> optJSONArray(JSONArray array, Class<T> clazz) throws JSONException {
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // An element that is not a clazz throws ClassCastException. An empty array gives an
            // empty list.
            list.add(clazz.cast(array.get(i)));
        }
        return list;
    }
}
