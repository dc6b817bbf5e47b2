/*
 * Offers two share overloads and one login: share with only a panel or with a panel plus a
 * SharePlatform, and login with a BaseLoginParam whose type picks the platform.
 */
package com.base.socializelib.interfcace;

import android.app.Activity;

import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.login.BaseLoginParam;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;

/**
 * What a game calls on SocializeAPI.getInstance().
 */
public interface ISocialize {
    /**
     * Without a platform the panel is shown, so the player picks one.
     */
    void share(Activity activity, SharePanel sharePanel, BaseShareParam baseShareParam, ShareLisener listener);

    /**
     * With a platform named, the share goes to that platform directly.
     */
    void share(Activity activity, SharePanel sharePanel, SharePlatform platform, BaseShareParam baseShareParam, ShareLisener listener);

    void login(Activity context, BaseLoginParam baseLoginParam, ILoginListener loginListener);
}
