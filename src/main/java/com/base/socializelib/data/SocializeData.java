package com.base.socializelib.data;

import android.util.Log;

import java.util.Map;

/**
 * Usage tracking of the share panel, written to logcat.
 */
public class SocializeData {
    private static final String TAG = "SocializeData";

    public static void trackData(String event, String target, String module, Map<String, String> extra) {
        // A null extra is left out rather than printed as "null".
        Log.i(TAG, event + " " + target + " " + module + (extra == null ? "" : " " + extra));
    }
}
