/*
 * Base for response handlers: the worker thread calls parseAndDeliver or handleResult, and these
 * post a SuccessTask or FailureTask to a main-looper Handler so that onSuccess and onFailure run
 * on the UI thread. Subclasses supply parseResponse and the two callbacks.
 */
package com.ralvalix.http;

import android.os.Handler;
import android.os.Looper;

import com.ralvalix.device.DeviceId;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class HttpCallback {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the whole stream as UTF-8, appends a newline after every line, and always closes the
     * stream; any read error makes it return null.
     */
    static String readStream(InputStream inputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder sb = new StringBuilder();
            for (;;) {
                String line = reader.readLine();
                if (line == null) break;
                sb.append(line + '\n');
            }
            return sb.toString();
        } catch (Exception e) {
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    public abstract Object parseResponse(DeviceId result);
    public abstract void onSuccess(Object data);
    public abstract void onFailure(String errorMessage);

    /**
     * Uses the success stream first, then the error stream, and reads it as the failure message;
     * with neither stream, the message is the exception text, or an empty string when there is no
     * exception.
     */
    final void handleResult(DeviceId result) {
        String message;
        InputStream inputStream;
        if (result.inputStream != null) {
            inputStream = result.inputStream;
        } else if (result.fallbackStream != null) {
            inputStream = result.fallbackStream;
        } else {
            message = result.error != null ? result.error.getMessage() : "";
            mainHandler.post(new FailureTask(this, result, message));
            return;
        }
        message = readStream(inputStream);
        mainHandler.post(new FailureTask(this, result, message));
    }

    final void parseAndDeliver(DeviceId result) {
        // A null parse result is reported as a failure with the message failure.
        Object resp = parseResponse(result);
        mainHandler.post(resp != null ? new SuccessTask(this, resp) : new FailureTask(this, result, "failure"));
    }
}
