/*
 * Reports the outcome of a payment to the game with a message.
 */
package com.ralvalix.sdk.callback;

public interface PayCallback {
    void onPaySuccess(String message);

    void onPayFailed(String message);
}
