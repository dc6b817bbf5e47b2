// Stand-in for the channel framework's Connect: the host server's check of a signed-in user. A user
// with a uid and a token passes, with the real-name state and age range the server holds for that uid
// (setRecord), if any; any other is refused.
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

import java.util.HashMap;
import java.util.Map;

public class Connect {
    private static final Connect instance = new Connect();
    private final Map<String, String[]> records = new HashMap<>();

    public static Connect getInstance() {
        return instance;
    }

    /** Records on the server a uid's real-name state ("1" when verified) and age range, such as "18-80". */
    public void setRecord(String uid, String realName, String age) {
        records.put(uid, new String[] {realName, age});
    }

    public void login(Activity activity, UserInfo user, LoginNotifier notifier) {
        if (TextUtils.isEmpty(user.getUID()) || TextUtils.isEmpty(user.getToken())) {
            notifier.onFailed("user not verified", "");
        } else {
            String[] record = records.get(user.getUID());
            if (record != null) {
                user.setRealName(record[0]);
                user.setAge(record[1]);
            }
            notifier.onSuccess(user);
        }
    }
}
