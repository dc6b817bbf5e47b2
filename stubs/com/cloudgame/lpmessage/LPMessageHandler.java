// Stand-in for the LP cloud-game host's message channel SDK (see LPMessageSDK): receives what the
// other end of the channel sends.
package com.cloudgame.lpmessage;

public interface LPMessageHandler {
    void onReceiveMessage(LPMessageInfo msg);
}
