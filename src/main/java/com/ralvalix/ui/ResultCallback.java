/*
 * Callback pair that receives a string message on success or on error.
 */
package com.ralvalix.ui;

public interface ResultCallback {
    void onSuccess(String message);

    void onError(String message);
}
