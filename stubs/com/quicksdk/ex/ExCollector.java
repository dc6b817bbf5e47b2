// Stand-in for the channel framework's ExCollector: reports an adapter's error (here, to the log).
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable ex, ExNode node) {
        Log.e("quicksdk", "error at " + node);
        ExUtils.printThrowableInfo(ex);
    }
}
