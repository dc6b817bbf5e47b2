// Stand-in for the channel service's CallbackListener: the answer to login and logout.
package com.bsgamesdk.android.callbacklistener;

import android.os.Bundle;

public interface CallbackListener {
    void onSuccess(Bundle result);

    void onFailed(BSGameSdkError error);

    void onError(BSGameSdkError error);
}
