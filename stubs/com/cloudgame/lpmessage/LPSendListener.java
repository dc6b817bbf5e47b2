// Stand-in for the LP cloud-game host's message channel SDK (see LPMessageSDK): hears whether a
// message was delivered, and its id.
package com.cloudgame.lpmessage;

public interface LPSendListener {
    void onResult(boolean sendResult, String mid);
}
