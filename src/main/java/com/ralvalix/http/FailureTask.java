/*
 * Runnable that, once posted to the main thread, hands a stored error message to the callback's
 * onFailure; run does not read the stored result object.
 */
package com.ralvalix.http;

import com.ralvalix.device.DeviceId;

final class FailureTask implements Runnable {
    private DeviceId result;
    private String message;
    private HttpCallback callback;

    FailureTask(HttpCallback callback, DeviceId result, String message) {
        this.callback = callback;
        this.result = result;
        this.message = message;
    }

    @Override
    public final void run() {
        this.callback.onFailure(this.message);
    }
}
