/*
 * Entry point for sharing and third-party login, run as one lazily created instance over static
 * state. init stores the SocializeConfig once, and every handler, window and login check then
 * reads it from msocializeconfig, so init is expected to run before any share. A share either
 * builds a list of ShareItem entries from the panel's platform names, hands them to ShareWindow
 * and starts that activity, or sends the content straight to one platform's handler. A login
 * checks its parameters and then starts the assist activity picked by the parameter's type string.
 * Each share call records the calling activity in mContext, which getContext then returns.
 */
package com.base.socializelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.socializelib.Bean.ShareItem;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.ShareTransitHandler;
import com.base.socializelib.handler.WxLoginHandler;
import com.base.socializelib.handler.dynamic.DynamicHandler;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.interfcace.ISocialize;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.login.AppLoginParam;
import com.base.socializelib.login.BaseLoginParam;
import com.base.socializelib.login.BiliLoginParam;
import com.base.socializelib.login.QQLoginParam;
import com.base.socializelib.login.WeChatLoginParam;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.BiliLoginAssistActivity;
import com.base.socializelib.ui.apple.AppleLoginWebActivity;
import com.base.socializelib.ui.page.ShareWindow;
import com.base.socializelib.ui.qq.QQLoginAssistActivity;
import com.base.socializelib.ui.wx.WxLoginAssistActivity;

import java.util.ArrayList;
import java.util.List;

public class SocializeAPI implements ISocialize {
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static SocializeAPI socializeAPI;
    /**
     * Set by the first init call, so any later init call is ignored, even one that passes a
     * different config.
     */
    private static boolean isInit = false;
    /**
     * Rebuilt by setSharePlatform on each panel share and passed on to ShareWindow, so it only
     * reflects the most recent panel.
     */
    private List<ShareItem> shareItemList;
    /**
     * Stays null until init runs; isSupportWeCha treats null as "not supported", while the share
     * paths pass it on unchanged.
     */
    public static SocializeConfig msocializeconfig;
    public static Context getContext(){
        return mContext;
    }
    /**
     * The activity from the most recent share call, or null before the first one; the direct share
     * path casts it back to Activity.
     */
    private static Context mContext;

    /**
     * The context argument is not stored here; mContext is set only by the share methods.
     */
    public static void init(Context context, SocializeConfig socializeConfigs) {
        if (isInit) {
            return;
        }
        isInit = true;
        msocializeconfig = socializeConfigs;

    }

    public static SocializeAPI getInstance() {
        if (socializeAPI == null) {
            synchronized (SocializeAPI.class) {
                socializeAPI = new SocializeAPI();
            }
        }
        return socializeAPI;
    }

    /**
     * 分享面板的显示
     */
    private void showShareWindow(Activity context, SharePanel sharePanel, BaseShareParam baseShareParam, ShareLisener listener) {
        // The panel data is handed to ShareWindow through its static setter before the activity
        // starts, because the Intent itself carries no extras.
        if (checkParam(context, sharePanel,baseShareParam, listener)) {
            mContext=context;
            setSharePlatform(sharePanel);
            ShareWindow.setShareWindow(msocializeconfig, shareItemList, sharePanel, baseShareParam, listener);
            context.startActivity(new Intent(context, ShareWindow.class));
        }
    }

    /**
     * Builds one ShareItem per recognised platform name, keeping the panel's order and pairing
     * each one with that platform's bitmap and title. Matching is exact and case-sensitive: ["QQ",
     * "FOO", "WEIXIN"] gives two items, QQ then WEIXIN, with "FOO" skipped. A name listed twice
     * gives two items.
     */
    private void setSharePlatform(SharePanel sharePanel) {
        if (sharePanel == null) {
            return;
        }
        shareItemList = new ArrayList<>();
        // A null platform list passes checkParam and leaves the panel without platforms.
        if (sharePanel.getmPlatform() != null && !sharePanel.getmPlatform().isEmpty()) {
            for (int i = 0; i < sharePanel.getmPlatform().size(); i++) {
                switch (sharePanel.getmPlatform().get(i)) {
                    case "WEIXIN":
                        ShareItem shareItemWX = new ShareItem();
                        shareItemWX.setBitmap(sharePanel.getWxBt());
                        shareItemWX.setTextContent(sharePanel.getWxTitle());
                        shareItemWX.setType("WEIXIN");
                        shareItemList.add(shareItemWX);
                        break;
                    // The string must be spelled exactly "WEIXIN_CIRCL" to match this case.
                    case "WEIXIN_CIRCL":
                        ShareItem shareItemWXC = new ShareItem();
                        shareItemWXC.setBitmap(sharePanel.getWxcBt());
                        shareItemWXC.setTextContent(sharePanel.getWxcTitle());
                        shareItemWXC.setType("WEIXIN_CIRCL");
                        shareItemList.add(shareItemWXC);
                        break;
                    case "QQ":
                        ShareItem shareItemQQ = new ShareItem();
                        shareItemQQ.setBitmap(sharePanel.getQqBt());
                        shareItemQQ.setTextContent(sharePanel.getQqTitle());
                        shareItemQQ.setType("QQ");
                        shareItemList.add(shareItemQQ);
                        break;
                    case "QZONE":
                        ShareItem shareItemQZ = new ShareItem();
                        shareItemQZ.setBitmap(sharePanel.getQqZoneBt());
                        shareItemQZ.setTextContent(sharePanel.getQqZoneTitle());
                        shareItemQZ.setType("QZONE");
                        shareItemList.add(shareItemQZ);
                        break;
                    case "SINA":
                        ShareItem shareItemSina = new ShareItem();
                        shareItemSina.setBitmap(sharePanel.getSinaBt());
                        shareItemSina.setTextContent(sharePanel.getSinaTitle());
                        shareItemSina.setType("SINA");
                        shareItemList.add(shareItemSina);
                        break;
                    case "DYNAMIC":
                        ShareItem shareItemDynamic = new ShareItem();
                        shareItemDynamic.setBitmap(sharePanel.getDtBt());
                        shareItemDynamic.setTextContent(sharePanel.getDtTitle());
                        shareItemDynamic.setType("DYNAMIC");
                        shareItemList.add(shareItemDynamic);
                        break;

                }
            }
        }
    }

    @Override
    public void share(Activity activity, SharePanel sharePanel, BaseShareParam baseShareParam, ShareLisener listener) {
        showShareWindow(activity, sharePanel,baseShareParam, listener);
    }

    @Override
    public void share(Activity activity, SharePanel sharePanel,SharePlatform platform, BaseShareParam baseShareParam,  ShareLisener listener) {
        // The platform name is checked for emptiness along with the other parameters; if any check
        // fails, the call returns without telling the listener anything.
        if (checkParam(activity,sharePanel,platform.getPlatform(), baseShareParam,listener)){
            mContext=activity;
            // "DYNAMIC" has its own handler; every other platform name goes to
            // ShareTransitHandler, which receives the name and chooses the target itself.
            if (platform.getPlatform().equals("DYNAMIC")) {
                new DynamicHandler((Activity)getContext(), msocializeconfig).shareDynamic(activity,baseShareParam,listener);
            } else {
                ShareTransitHandler handler = new ShareTransitHandler((Activity)getContext() , msocializeconfig,platform.getPlatform());
                if (baseShareParam!=null){
                    // Any exception from the handler reaches the listener as an error.
                    try {
                        handler.share(handler,baseShareParam, listener);
                    }catch (Exception e){
                        // The error is reported with code 202, the platform name and the
                        // exception's message, which may be null.
                        listener.onError(platform.getPlatform(), 202, e.getMessage());
                    }

                }
            }

        }
    }

    /**
     * Same checks as the panel overload, plus a non-empty platform name. A null platform list
     * passes and an empty one fails.
     */
    private boolean checkParam(Context context, SharePanel sharePanel,String shareType,BaseShareParam baseShareParam, ShareLisener listener) {
        if (context == null) {
            return false;
        } else if(baseShareParam==null){
            return false;
        }else if (sharePanel==null) {
            return false;
        } else if(TextUtils.isEmpty(shareType)){
            return false;
        }else if (sharePanel.getmPlatform()!=null&&sharePanel.getmPlatform().isEmpty()){
            return false;
        }else if (listener == null) {
            return false;
        }
        return true;
    }
    private boolean checkParam(Context context, SharePanel sharePanel,BaseShareParam baseShareParam,ShareLisener listener) {
        if (context == null) {
            return false;
        } else if(baseShareParam==null){
            return false;
        }else if (sharePanel==null) {
            return false;
        } else if (sharePanel.getmPlatform()!=null&&sharePanel.getmPlatform().isEmpty()){
            return false;
        }else if (listener == null) {
            return false;
        }
        return true;
    }

    @Override
    public void login(Activity context, BaseLoginParam baseLoginParam,ILoginListener loginListener){
        if (checkLoginParam(context, baseLoginParam,loginListener)) {
            // Type strings are case-sensitive: "apple" is lower case, while the other types are
            // upper case. An unknown type matches no case, so nothing starts and the listener is
            // never called.
            switch (baseLoginParam.getType()) {
                case "WEIXIN":
                    // Each cast assumes the parameter's subclass matches its type string; a
                    // mismatch throws ClassCastException.
                    WeChatLoginParam weChatLoginParam = (WeChatLoginParam)baseLoginParam;
                    WxLoginAssistActivity.start(context, weChatLoginParam.getAppId(), loginListener);
                    break;
                case "BILI":
                    BiliLoginParam biliLoginParam = (BiliLoginParam)baseLoginParam;
                    BiliLoginAssistActivity.start(context,biliLoginParam.getSuBid(), biliLoginParam.getAppKey(), loginListener);
                    break;
                case "apple":
                    AppLoginParam appLoginParam = (AppLoginParam)baseLoginParam;
                    AppleLoginWebActivity.start(context, appLoginParam.getClient_id(),appLoginParam.getRedirect_uri(), loginListener);
                    break;
                case "QQ":
                    QQLoginParam qqLoginParam = (QQLoginParam)baseLoginParam;
                    QQLoginAssistActivity.start(context, qqLoginParam.getAppId(), loginListener);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Returns false until init has supplied a config; otherwise the check is left to
     * WxLoginHandler.
     */
    public boolean isSupportWeCha(Activity activity){
        if (msocializeconfig==null){
            return false;
        }
        WxLoginHandler loginHandler=new WxLoginHandler(activity,msocializeconfig);
        return loginHandler.isSupportWeCha();
    }
    /**
     * Rejects a null context, a null parameter, an empty type or a null listener. The type's value
     * is checked later, in the switch in login.
     */
    private boolean checkLoginParam(Context context ,BaseLoginParam baseLoginParam,ILoginListener loginListener){
        if (context==null){
            return false;
        }else if (baseLoginParam==null){
            return false;
        }else if (TextUtils.isEmpty(baseLoginParam.getType())){
            return false;
        }else if (loginListener==null){
            return false;
        }
        return true;
    }



}
