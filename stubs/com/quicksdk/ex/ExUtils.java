// Stand-in for the channel framework's ExUtils: logs an error with its stack trace.
package com.quicksdk.ex;

import android.util.Log;

public class ExUtils {
    public static void printThrowableInfo(Throwable ex) {
        Log.e("quicksdk", Log.getStackTraceString(ex));
    }
}
