package com.base.socializelib.interfcace;

/**
 * A platform sign-in's outcome, with the login type; success carries the code the platform answered.
 */
public interface ILoginListener {
    void onSuccess(String type, String code);

    void onError(String type, String message);

    /**
     * A cancel carries only the login type.
     */
    void onCancel(String type);
}
