/*
 * Callback pair that reports either an error message or an ordinary message.
 */
package com.ralvalix.ui;

public interface MessageListener {
    void onError(String message);
    void onMessage(String message);
}
