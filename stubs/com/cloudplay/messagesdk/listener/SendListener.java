// Stand-in for the cloudplay host's message channel SDK (see MessageSDK): hears whether a message
// was delivered, and its id.
package com.cloudplay.messagesdk.listener;

public interface SendListener {
    void onResult(boolean result, String mid);
}
