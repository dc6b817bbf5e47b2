// Stand-in for the channel framework's LogoutNotifier: the game's listener for logout.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
