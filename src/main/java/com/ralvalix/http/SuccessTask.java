/*
 * Runnable posted to the main thread that passes the parsed response to the callback's onSuccess.
 */
package com.ralvalix.http;

final class SuccessTask implements Runnable {
    private Object data;
    private HttpCallback callback;

    SuccessTask(HttpCallback callback, Object data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        this.callback.onSuccess(this.data);
    }
}
