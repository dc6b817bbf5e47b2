/*
 * A single shared adapter that receives the game activity's lifecycle callbacks. At startup it
 * stores the application context and builds the log tag. On resume, stop and destroy it notifies
 * GSCPubCommon that the app is online, offline or torn down. The other adapters copy TAG when they
 * are created, and getResId reads mContext, so onApplicationInit must run before either of them is
 * useful. Most other callbacks only log or do nothing, and the class-loader and resources hooks
 * return null.
 */
package com.quicksdk.apiadapter.bilibili;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.calvalio.pub.GSCPubCommon;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {
	/**
	 * Empty until onApplicationInit sets it to "channel." plus the configured channel name, so a
	 * channel name "x" gives "channel.x".
	 */
	public static String TAG = "";
	/**
	 * The application context saved by onApplicationInit; getResId dereferences it, so it cannot
	 * be used before that call.
	 */
	public static Context mContext = null;

	public ActivityAdapter(){}
	
	@Override
	public void onApplicationInit(Context applicationContext) {
		mContext = applicationContext;
		String channelName = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		TAG = "channel." + channelName;
		Log.d(TAG, "onApplicationInit");
		// Starts a device-id lookup with the application context; the ids delivered to OnIdsAvalid
		// are not stored anywhere in this class.
		DemoHelper helper = new DemoHelper(new DemoHelper.AppIdsUpdater() {
			@Override
			public void OnIdsAvalid(String ids) {
			}
		});
		helper.getDeviceIds(applicationContext);
	}

	@Override
	public ClassLoader getClassLoader() {
		return null;
	}

	@Override
	public Resources getResources() {
		return null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                          int[] grantResults) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Looks up a resource id by name and type in the app's own package; Resources.getIdentifier
	 * returns 0 when no such resource exists.
	 */
	public static int getResId(String resName, String resType){
		return mContext.getResources().getIdentifier(resName, resType, mContext.getPackageName());
	}
	
	@Override
	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                Intent data) {
		Log.i(TAG, "onActivityResult");
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	@Override
	public void onStart(Activity activity) {
		Log.d(TAG, "onStart");
	}

	@Override
	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
		// Runs on every resume and pairs with appOffline in onStop, so the channel SDK sees each
		// foreground and background switch.
		GSCPubCommon.getInstance().appOnline(activity);
	}

	@Override
	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	@Override
	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
		GSCPubCommon.getInstance().appOffline(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
		// Lets GSCPubCommon release whatever it keeps for this activity.
		GSCPubCommon.getInstance().appDestroy(activity);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		
	} 
	
	@Override
	public void startActivity(Intent intent) {
		
	}

	/**
	 * The holder class makes the JVM create the single instance lazily and thread-safely on the
	 * first call, and AdapterFactory hands out this same object.
	 */
	public static ActivityAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static ActivityAdapter adapter = new ActivityAdapter();
	}
}
