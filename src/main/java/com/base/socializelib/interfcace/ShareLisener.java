package com.base.socializelib.interfcace;

/**
 * A share's outcome: success 200, cancel 201, error 202, each with the platform's name.
 */
public interface ShareLisener {
    void onSuccess(String media, int code);

    void onError(String media, int code, String message);

    /**
     * A cancel also carries a code, 201 in ShareTransitHandler.
     */
    void onCancel(String media, int code);
}
