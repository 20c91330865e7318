/*
 * Callback whose parseResponse returns the raw response body as text. When readStream gives null
 * text, as it does on a read error, parseAndDeliver reports a failure.
 */
package com.ralvalix.http;

import com.ralvalix.device.DeviceId;

public abstract class JsonCallback extends HttpCallback {
    private static String parseJson(DeviceId result) {
        try {
            return readStream(result.inputStream);
        } catch (Exception e) {
            throw new RuntimeException("failure");
        }
    }

    @Override
    public final Object parseResponse(DeviceId result) {
        return parseJson(result);
    }
}
