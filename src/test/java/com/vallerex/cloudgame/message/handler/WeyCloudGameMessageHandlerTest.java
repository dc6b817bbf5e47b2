/*
 * Runs the shared checks of CloudGameHandlerChecks against WeyCloudGameMessageHandler, giving them
 * a host peer from HostPeer.onLPMessageSDK, a handler built on the given context, and the
 * handler's static isRunningWeCloud check.
 */
package com.vallerex.cloudgame.message.handler;

import android.content.Context;

import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.HostPeer;

public class WeyCloudGameMessageHandlerTest extends CloudGameHandlerChecks {

    @Override
    protected HostPeer attachPeer() throws Exception {
        return HostPeer.onLPMessageSDK();
    }

    @Override
    protected BaseCloudGameMessageHandler newHandler(Context context) {
        return new WeyCloudGameMessageHandler(context);
    }

    @Override
    protected boolean isRunning(Context context) {
        return WeyCloudGameMessageHandler.isRunningWeCloud(context);
    }
}
