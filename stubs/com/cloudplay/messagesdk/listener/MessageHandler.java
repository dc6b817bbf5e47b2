// Stand-in for the cloudplay host's message channel SDK (see MessageSDK): receives what the other
// end of the channel sends.
package com.cloudplay.messagesdk.listener;

public interface MessageHandler {
    void onReady();

    void onTextMessage(String message);

    void onBinaryMessage(byte[] bytes);
}
