// Stand-in for the channel framework's BaseCallBack: the game's callback for an extend function.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object result);
}
