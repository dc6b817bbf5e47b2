// Stand-in for the channel service's AccountCallBackListener: told when the signed-in account is invalid.
package com.bsgamesdk.android.callbacklistener;

public interface AccountCallBackListener {
    void onAccountInvalid();
}
