// Stand-in for the channel service's BSGameSdkError: why a call of the service failed.
package com.bsgamesdk.android.callbacklistener;

public class BSGameSdkError {
    private final String errorMessage;

    public BSGameSdkError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
