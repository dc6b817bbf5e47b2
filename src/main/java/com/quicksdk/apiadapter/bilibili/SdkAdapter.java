/*
 * Handles initialization and exit. init reads the merchant id, app id, server id and key from
 * AppConfig and starts GSCPubCommon with an init listener and an exit listener. It also registers
 * an account listener that logs the user out when the account is reported invalid. Results reach
 * the game through QuickSDK's init and exit notifiers by way of the success and failure helpers.
 * initResult records whether init succeeded, and exit uses it to decide whether to run the
 * channel's exit flow or report exit at once.
 */
package com.quicksdk.apiadapter.bilibili;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.calvalio.pub.GSCPubCommon;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter{
	/**
	 * A static copy of ActivityAdapter.TAG taken when this class loads, so it stays empty if the
	 * class loads before onApplicationInit.
	 */
	private static String tag = ActivityAdapter.TAG;
	/**
	 * Set only by the init listener; it is false before init finishes and after a failed init.
	 */
	public static boolean initResult = false;

	@Override
	public void init(final Activity activity) {
		Log.d(tag, "init.");

		try {
			String merchant_id = AppConfig.getInstance().getConfigValue(
					"channel_merchant_id");
			String app_id = AppConfig.getInstance().getConfigValue("channel_app_id");
			String server_id = AppConfig.getInstance().getConfigValue(
					"channel_server_id");
			String app_key = AppConfig.getInstance().getConfigValue("channel_app_key");

			GSCPubCommon.getInstance().init(activity,merchant_id,app_id,server_id,app_key,
					new InitCallbackListener() {
						@Override
						public void onSuccess() {
							initResult = true;
							initSuccessed();
						}

						@Override
						public void onFailed() {
							initResult = false;
							// The failure is reported with an empty message, since the listener
							// supplies none.
							initFailed("");
						}
					}, new ExitCallbackListener() {
						@Override
						public void onExit() {
							// The exit listener registered at init also leads to exitSuccessed,
							// just like the one passed in exit.
							exitSuccessed();
						}
					});
			GSCPubCommon.getInstance().setAccountListener(new AccountCallBackListener() {
				@Override
				public void onAccountInvalid() {
					UserAdapter.getInstance().logout(activity);
				}
			});
		} catch (Exception ex) {
			// Exceptions while reading the config or calling init are recorded under the INIT node
			// and turned into an init failure.
			ExCollector.reportError(ex, ExNode.INIT);
			initFailed(ex);
		}
	}
	
	@Override
	public boolean isShowExitDialog() {
		// Always returns true, since nothing in this class ever changes the field.
		return channelHasExitDialog;
	}
	
	private boolean channelHasExitDialog = true;
	
	@Override
	public void exit(final Activity activity) {
		Log.d(tag, "exit");

		try {
			// Without a successful init, the channel's exit flow is skipped and exit is reported
			// as successful right away.
			if (initResult) {
				GSCPubCommon.getInstance().exit(new ExitCallbackListener() {
					@Override
					public void onExit() {
						exitSuccessed();
					}
				});
			} else {
				exitSuccessed();
			}
		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.EXIT);
			exitFailed(ex);
		}
	}
	
	@Override
	public String getChannelSdkVersion() {
		// A fixed channel SDK version string, with a fixed sub-version below it.
		return "5.6.1";
	}
	@Override
	public String getSdkSubVersion() {
		return "55";
	}

	@Override
	public void checkUpdate(Activity activity) {

	}

	/**
	 * A Handler bound to the looper of the thread that loads this class; a message whose what is
	 * 14 reports init success, and all other messages are ignored.
	 */
	private static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if( msg.what == 14)
				SdkAdapter.getInstance().initSuccessed();
		}
	};
	
	public void initSuccessed() {
		Log.d(tag, "init successed");
		
		if (QuickSDK.getInstance().getInitNotifier() != null) {		
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void initFailed(Throwable ex) {
		Log.e(tag, "init failed");
		// ex must not be null; its message, which may itself be null, becomes the failure text.
		printThrowableInfo(ex);
		
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(ex.getMessage(), "");
		}
	}

	public void initFailed(String content) {
		Log.e(tag, "init failed:" + content);
		
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			// Null content is sent as an empty string; exitFailed(String) does the same.
			QuickSDK.getInstance()
					.getInitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void exitSuccessed() {
		Log.d(tag, "exit successed");
		
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public void exitFailed(Throwable ex) {
		Log.e(tag, "exit failed");
		printThrowableInfo(ex);

		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(ex.getMessage(), "");
		}
	}

	public void exitFailed(String content) {
		Log.e(tag, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance()
					.getExitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	// 获取详细错误信息
	public static void printThrowableInfo(Throwable ex) {
		// Writes the full stack trace, including any causes, into a string and logs it between
		// begin and end markers; PayAdapter uses it too.
		Log.e(tag, "====printThrowableInfo begin====");
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		String result = writer.toString();
		Log.e(tag, result);
		Log.e(tag, "====printThrowableInfo end====");
	}

	/**
	 * The holder class makes the JVM create the single instance lazily and thread-safely on the
	 * first call.
	 */
	public static SdkAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static SdkAdapter adapter = new SdkAdapter();
	}
}
