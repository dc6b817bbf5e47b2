// Stand-in for the channel framework's InitNotifier: the game's listener for init.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
