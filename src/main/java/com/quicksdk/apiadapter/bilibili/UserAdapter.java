/*
 * Bridges the channel SDK's login, logout and role calls to QuickSDK's notifiers, and keeps the
 * logged-in user in memory. login passes the channel's uid, username and access token to
 * loginSuccessed. That method stores a UserInfo, has Connect verify it, and then forwards the
 * result to the game's login notifier along with derived adult and age values. A successful
 * channel login re-arms a flag so that the next setGameRoleInfo sends zone info once, and
 * logoutSuccessed clears the stored user. Channel failure callbacks are moved onto the UI thread
 * with runOnUiThread before the failure notifiers run, and the single shared instance comes from
 * getInstance.
 */
package com.quicksdk.apiadapter.bilibili;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.calvalio.pub.GSCPubCommon;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.utility.AppConfig;

/**
 * 本类定义QuickSDK_api的用户接口类UserAdapter
 * 渠道SDK的登陆失败回调和注销回调通过Activity.runOnUiThread()切换到主线程处理。
 * */
public class UserAdapter implements  IUserAdapter{

	//该变量用于保存用户信息，在登陆成功时赋值，注销成功时置为null。
	private UserInfo userInfo = null;
	private String TAG = ActivityAdapter.TAG;
	//每次登陆成功后，首次提交角色信息时通知渠道区服信息
	private boolean isEnterGame = true;
	private boolean isFirst = true;

	/**
	 * 登陆方法
     * 渠道登陆成功后调用loginSuccessed（），并传递用户信息
     * 登陆失败时调用失败方法
     *
	 * */
	@Override
	public void login(final Activity activity) {
		Log.d(TAG,"login");

		try {
			// An exception thrown while starting the channel login lands in the catch below, which
			// reports it and fails through the Throwable overload; failures the listener delivers
			// later use the empty-message overload instead.
			GSCPubCommon.getInstance().login(new CallbackListener() {
				@Override
				public void onSuccess(Bundle data) {
					// Re-arms the one-time zone notification, so the first setGameRoleInfo after
					// this login calls notifyZone.
					isEnterGame = true;
					String uid  = data.getString("uid");
					String userName  = data.getString("username");
					String token = data.getString("access_token");

					String merchant_id = AppConfig.getInstance().getConfigValue("channel_merchant_id");

					String app_id = AppConfig.getInstance().getConfigValue("channel_app_id");
					String server_id = AppConfig.getInstance().getConfigValue("channel_server_id");
					AppConfig.getInstance().getConfigValue("channel_app_key");
					DataParamsModel dataParamsModel = new DataParamsModel();
					dataParamsModel.setMerchant_id(merchant_id);
					dataParamsModel.setApp_id(app_id);
					dataParamsModel.setServer_id(server_id);
					dataParamsModel.setUid(uid);
					// loginSuccessed stores the user and starts server verification, and
					// startHeart runs right after it without waiting for that verification to
					// finish.
					loginSuccessed(activity, uid,userName,token);

					GSCPubCommon.getInstance().startHeart(activity);
				}
				@Override
				public void onFailed(final BSGameSdkError error) {

					// Failure is reported on the UI thread with an empty message, and the
					// channel's error object is not forwarded.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							loginFailed("");
						}
					});
				}

				@Override
				public void onError(final BSGameSdkError error) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							loginFailed("");
						}
					});
				}
			});
		} catch (Exception ex) {

			//登陆异常时上报错误并回调登陆失败
			ExCollector.reportError(ex, ExNode.LOGIN);
			loginFailed(ex);

		}
	}

	/**
	 * 登出方法
     * 注销成功后执行logoutSuccessed()，失败后执行logoutFailed（）
     *
	 * */
	@Override
	public void logout(final Activity activity) {
		Log.d(TAG,"logout");

		try {
			GSCPubCommon.getInstance().logout(new CallbackListener() {
				@Override
				public void onSuccess(Bundle data) {
					// Logout success is switched to the UI thread, while login success above runs
					// on whatever thread the channel invokes it from.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							logoutSuccessed();
						}
					});

				}

				@Override
				public void onFailed(final BSGameSdkError error) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							logoutFailed("");
						}
					});
				}

				@Override
				public void onError(final BSGameSdkError error) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							logoutFailed("");
						}
					});
				}
			});


		} catch (Exception ex) {
			//登出异常时上报错误并回调注销失败
			ExCollector.reportError(ex, ExNode.LOGOUT);
			logoutFailed(ex);
		}
	}

	/**
	 * 将游戏传入的角色信息提交给渠道SDK。
     * createRole如果为真，则通知渠道创建了新角色；
     * 登陆后首次提交角色信息时，通知渠道所在的区服信息
	 * */
	@Override
	public void setGameRoleInfo(final Activity activity,GameRoleInfo gameRoleInfo, boolean createRole) {
			Log.d(TAG,"setGameRoleInfo createRole == " + createRole);
		// gameRoleInfo is dereferenced whenever createRole or the enter-game flag is true, so it
		// must be non-null then; on a first call with a new role, createRole reaches the channel
		// before notifyZone.
		if (createRole) {
			GSCPubCommon.getInstance().createRole(gameRoleInfo.getGameRoleName(), gameRoleInfo.getGameRoleID());
		}
		if (isEnterGame) {
			// The flag is cleared before the call, so later role updates in the same session skip
			// notifyZone until the next successful channel login sets it back to true.
			isEnterGame = false;
			GSCPubCommon.getInstance().notifyZone(AppConfig.getInstance().getConfigValue("channel_server_id"), AppConfig.getInstance().getConfigValue("channel_server_name"),
					gameRoleInfo.getGameRoleID(),gameRoleInfo.getGameRoleName());
		}
	}

    /**
     * 返回在用户成功登陆后保存的用户信息，未登陆或注销后为null
     * */
	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	/**
	 * 当登陆成功时，调用此方法
     * 方法中构建userinfo变量，该变量存储用户登陆信息，并通过服务器完成登陆验证。
	 * */
	public void loginSuccessed(final Activity activity,String uid, String userName, String token) {
				Log.d(TAG,"login successed");
				// The field is replaced before server verification, so getUserInfo returns this
				// unverified user while Connect.login is pending, and onFailed later sets it back
				// to null.
				userInfo = new UserInfo();
				userInfo.setUID(uid);  // uid 字段 为必须提供
				userInfo.setUserName(userName);// 用户名
				userInfo.setToken(token);// 渠道 token （session）
				Connect.getInstance().login(activity,userInfo, new LoginNotifier() {
					@Override
					public void onSuccess(UserInfo user) {
						Log.d(TAG, "user.getUID()=======" + user.getUID());
						Log.d(TAG, "user.getUserName()=======" + user.getUserName());
						Log.d(TAG, "user.getToken() isEmpty=======" + TextUtils.isEmpty(user.getToken()));
						Log.d(TAG, "user.getChannelToken() isEmpty=======" + TextUtils.isEmpty(user.getChannelToken()));
						Log.d(TAG, "user.getRealName()=======" + user.getRealName());
						Log.d(TAG, "user.getAge()=======" + user.getAge());
						Log.d(TAG, "user.getExtra()=======" + user.getExtra());

						// realName "1" marks an adult channel. An age of "18-80" maps to 18, any
						// other non-empty value except the literal "null" maps to 1, and an empty
						// or "null" age stays 0. For example, age "12-17" gives 1 and realName "0"
						// gives false.
						boolean isAdultChannel = false;
						int  age = 0;
						if(!TextUtils.isEmpty(user.getRealName())){
							if(user.getRealName().equals("1")){
								isAdultChannel = true;
							}
						}

						if(!TextUtils.isEmpty(user.getAge()) && !user.getAge().equals("null")) {
							try {
								if (user.getAge().equals("18-80")) {
									age = 18;
								}else{
									age = 1;
								}
							} catch (Exception e) {

							}
						}

						// The derived age and the server's realName are copied onto the stored
						// userInfo, while the notifier below receives the server's user object
						// unchanged.
						userInfo.setAge(age+"");

						userInfo.setRealName(user.getRealName());
						ExtendAdapter.getInstance().setAdultChannel(isAdultChannel);
						ExtendAdapter.getInstance().setAgeChannel(age);

						// The game may not have registered a notifier, so every forward in this
						// class is null-guarded.
						if (QuickSDK.getInstance().getLoginNotifier() != null)
							QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
					}

					@Override
					public void onFailed(String message, String trace) {
						// Dropping the stored user makes getUserInfo report logged out; the
						// message gets a fixed prefix, and a null trace becomes the string "null"
						// through concatenation.
						userInfo = null;
						if (QuickSDK.getInstance().getLoginNotifier() != null)
							QuickSDK.getInstance().getLoginNotifier().onFailed("\u767b\u5f55\u5931\u8d25:" + message, "" + trace);
					}

					@Override
					public void onCancel() {
						// Cancel forwards the event but leaves the stored userInfo in place.
						if (QuickSDK.getInstance().getLoginNotifier() != null)
							QuickSDK.getInstance().getLoginNotifier().onCancel();
					}
				});
	}

	/**
	 * 当登陆失败时，调用此方法,本方法告知用户登陆失败的原因
     * 该方法需要传递一个throwable类型参数，用来描述出错的信息
	 * */
	public void loginFailed(final Throwable throwable) {
		Log.e(TAG,"login failed");
		// throwable must be non-null because getMessage is called on it; a null message from it is
		// passed on as null.
		SdkAdapter.printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getLoginNotifier() != null)
			QuickSDK.getInstance().getLoginNotifier().onFailed(throwable.getMessage(), "");
	}

    /**
     * 当登陆失败时，调用此方法,本方法告知用户登陆失败的原因
     * 该方法需要传递一个字符串类型参数，用来描述出错的信息
     * */
	public void loginFailed(final String message) {
    	Log.e(TAG,"login failed content\uff1a" + message);
		// A null message is sent as an empty string, and the trace is always empty.
		if (QuickSDK.getInstance().getLoginNotifier() != null)
			QuickSDK.getInstance().getLoginNotifier().onFailed((message == null ? "" : message), "");
	}

	/**
	 * 当登陆取消时，调用此方法
	 * */
	public void loginCanceled() {
		Log.d(TAG,"login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null)
			QuickSDK.getInstance().getLoginNotifier().onCancel();
	}

	/**
	 * 当注销成功时，调用此方法
	 * */
	public void logoutSuccessed() {
		Log.d(TAG,"logout successed");

		// The user is cleared before notifying, so getUserInfo already returns null while the
		// logout notifier runs.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
	}

	/**
	 * 当注销失败时，调用此方法
     * 该方法需要一个throwable类型的参数，用来描述失败的错误信息
	 * */
	public void logoutFailed(final Throwable throwable) {
		Log.e(TAG,"logout failed");
		SdkAdapter.printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
			QuickSDK.getInstance().getLogoutNotifier().onFailed(throwable.getMessage(), "");
	}

    /**
     * 当注销失败时，调用此方法
     * 该方法需要一个字符串类型的参数，用来描述失败的错误信息
     * */
	public void logoutFailed(final String message) {
    	Log.e(TAG,"logout failed content\uff1a" + message);
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
			QuickSDK.getInstance().getLogoutNotifier().onFailed((message == null ? "" : message), "");
	}

	private static class AdapterHolder {
		/**
		 * The holder class is initialized on the first getInstance call, which creates the single
		 * instance lazily without explicit locking.
		 */
		private static UserAdapter adapter = new UserAdapter();
	}

	public static UserAdapter getInstance() {
		return UserAdapter.AdapterHolder.adapter;
	}

}
