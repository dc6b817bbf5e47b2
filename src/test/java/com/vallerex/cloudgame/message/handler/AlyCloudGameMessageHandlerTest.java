/*
 * Runs the shared CloudGameHandlerChecks for AlyCloudGameMessageHandler, whose peer talks over the
 * RemoteData hook, and adds two checks: a pay that the host never answers, and a custom message
 * sent after destroy.
 */
package com.vallerex.cloudgame.message.handler;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.HostPeer;

import org.junit.Test;

public class AlyCloudGameMessageHandlerTest extends CloudGameHandlerChecks {

    @Override
    protected HostPeer attachPeer() throws Exception {
        return HostPeer.onRemoteData();
    }

    @Override
    protected BaseCloudGameMessageHandler newHandler(Context context) {
        return new AlyCloudGameMessageHandler(context);
    }

    @Override
    protected boolean isRunning(Context context) {
        return AlyCloudGameMessageHandler.isRunningAlCloud(context);
    }

    // The base class's pay timers, and a failed send reaching the listener.

    @Test
    public void payWithoutRepliesTimesOut() {
        handshake();
        handler.pay("order-9", "alipay", payListener);
        // After 5000 ms only the pay-start timeout has fired, with code -1; the finish timeout has
        // fired by YYX_PAY_DELAY_MILLIS later.
        idleFor(5000);
        assertEquals(asList("payStart -1 null"), events);
        idleFor(BaseCloudGameMessageHandler.YYX_PAY_DELAY_MILLIS);
        assertEquals(asList("payStart -1 null", "payFinish -1 null"), events);
    }

    @Test
    public void customAfterDestroyFails() {
        handshake();
        handler.appDestroy();
        handler.customMessage("after");
        idleFor(0);
        // The send after destroy fails and reaches the listener as code -1 with empty data.
        assertEquals(asList("custom -1 "), events);
    }
}
