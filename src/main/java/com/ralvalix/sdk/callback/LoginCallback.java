/*
 * Reports a login result: a token on success, otherwise a message.
 */
package com.ralvalix.sdk.callback;

public interface LoginCallback {
    void onLoginSuccess(String token);

    void onLoginFailed(String message);

    void onLoginError(String message);
}
