// Stand-in for the channel framework's Connect: the host server's check of a signed-in user. A user
// with a uid and a token passes; any other is refused.
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    public void login(Activity activity, UserInfo user, LoginNotifier notifier) {
        if (TextUtils.isEmpty(user.getUID()) || TextUtils.isEmpty(user.getToken())) {
            notifier.onFailed("user not verified", "");
        } else {
            notifier.onSuccess(user);
        }
    }
}
