/*
 * Runs the shared checks of CloudGameHandlerChecks against HmyCloudGameMessageHandler, giving them
 * a host peer from HostPeer.onMessageSDK, a handler built on the given context, and the handler's
 * static isRunningHmyCloud check.
 */
package com.vallerex.cloudgame.message.handler;

import android.content.Context;

import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.HostPeer;

public class HmyCloudGameMessageHandlerTest extends CloudGameHandlerChecks {

    @Override
    protected HostPeer attachPeer() throws Exception {
        return HostPeer.onMessageSDK();
    }

    @Override
    protected BaseCloudGameMessageHandler newHandler(Context context) {
        return new HmyCloudGameMessageHandler(context);
    }

    @Override
    protected boolean isRunning(Context context) {
        return HmyCloudGameMessageHandler.isRunningHmyCloud(context);
    }
}
