/*
 * Reports the SDK initialisation outcome, plus the OAID lookup result.
 */
package com.ralvalix.sdk.callback;

public interface InitCallback {
    void onInitSuccess(String message);

    void onInitFailed(String message);

    void onInitError(String message);

    void onGetOaid(boolean success, String oaid);
}
