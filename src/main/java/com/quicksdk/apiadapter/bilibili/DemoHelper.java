/*
 * getDeviceIds reads Settings.Secure.ANDROID_ID on the calling thread and passes it straight to
 * the updater given at construction; the value can be null.
 */
package com.quicksdk.apiadapter.bilibili;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads this device's identifier and hands it to the updater.
 */
public class DemoHelper {

	public interface AppIdsUpdater {
		void OnIdsAvalid(String ids);
	}

	private final AppIdsUpdater appIdsUpdater;

	public DemoHelper(AppIdsUpdater appIdsUpdater) {
		this.appIdsUpdater = appIdsUpdater;
	}

	public void getDeviceIds(Context context) {
		String ids = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		appIdsUpdater.OnIdsAvalid(ids);
	}
}
