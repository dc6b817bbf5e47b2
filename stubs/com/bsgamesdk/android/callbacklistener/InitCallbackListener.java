// Stand-in for the channel service's InitCallbackListener: the answer to init.
package com.bsgamesdk.android.callbacklistener;

public interface InitCallbackListener {
    void onSuccess();

    void onFailed();
}
