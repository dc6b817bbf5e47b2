package com.base.socializelib.handler;

import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;

/**
 * Shares to one platform; the handler passes itself, so the share's result comes back to it.
 */
public interface IShareHandler {
    /**
     * ShareTransitHandler passes the given handler on to ShareDelegateActivity, so the result goes
     * to it rather than necessarily to this object.
     */
    void share(IShareHandler handler, BaseShareParam param, ShareLisener listener);
}
