// Stand-in for the channel framework's ExitNotifier: the game's listener for exit.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
