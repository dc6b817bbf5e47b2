// Stand-in for the channel service's ExitCallbackListener: told when the game exits.
package com.bsgamesdk.android.callbacklistener;

public interface ExitCallbackListener {
    void onExit();
}
