// Stand-in for the channel framework's ISdkAdapter: init and exit of the channel.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void init(Activity activity);

    boolean isShowExitDialog();

    void exit(Activity activity);

    String getChannelSdkVersion();

    String getSdkSubVersion();

    void checkUpdate(Activity activity);
}
