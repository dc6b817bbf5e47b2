/*
 * An Application subclass that passes itself to GSCPubCommon right after the platform's own
 * onCreate has run.
 */
package com.quicksdk.apiadapter.bilibili;

import android.app.Application;

import com.calvalio.pub.GSCPubCommon;

public class ChannelApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		GSCPubCommon.applicationAttach(this);
	}
}
