/*
 * Worker-thread body for a POST: it chooses a body and content type, sends the request through
 * HttpClient, and routes the response as GetTask does, with only status 200 parsed as success.
 */
package com.ralvalix.http;

import android.text.TextUtils;

import com.ralvalix.device.DeviceId;

import java.util.Map;

final class PostTask implements Runnable {
    private Map headers;
    private String body;
    private HttpRequest request;
    private String url;
    private Map params;
    private HttpCallback callback;

    PostTask(HttpRequest request, String url, Map params, String body, Map headers, HttpCallback callback) {
        this.request = request;
        this.url = url;
        this.params = params;
        this.body = body;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String contentType;
        String body;
        // A params map takes precedence over a raw body and is sent form-encoded with no explicit
        // Content-Type. A non-empty raw body on its own is sent as UTF-8 JSON. With neither, the
        // POST has no body.
        if (this.params != null) {
            body = HttpRequest.encodeParams(this.params);
            contentType = null;
        } else if (!TextUtils.isEmpty(this.body)) {
            body = this.body;
            if (this.params == null && !TextUtils.isEmpty(this.body)) {
                contentType = "application/json;charset=utf-8";
            } else {
                contentType = null;
            }
        } else {
            body = null;
            contentType = null;
        }
        DeviceId result = new HttpClient().post(this.url, body, contentType, this.headers);
        if (result.status == 200) {
            this.callback.parseAndDeliver(result);
        } else {
            this.callback.handleResult(result);
        }
    }
}
