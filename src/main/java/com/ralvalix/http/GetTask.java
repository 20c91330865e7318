/*
 * Worker-thread body for a GET: it appends params as a query string, performs the request through
 * HttpClient, and routes the response to the callback, which posts the outcome back to the main
 * thread.
 */
package com.ralvalix.http;

import com.ralvalix.device.DeviceId;

import java.util.Map;

final class GetTask implements Runnable {
    private String url;
    private Map headers;
    private Map params;
    private HttpRequest request;
    private HttpCallback callback;

    GetTask(HttpRequest request, String url, Map params, Map headers, HttpCallback callback) {
        this.request = request;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String urlParam = this.url;
        if (this.params != null) {
            StringBuilder sb = new StringBuilder(urlParam);
            sb.append("?");
            for (Object key : this.params.keySet()) {
                sb.append((String) key).append("=").append((String) this.params.get(key)).append("&");
            }
            // Strips the last character, which is the trailing '&', or the lone '?' when the map
            // is empty: {a=1,b=2} gives url?a=1&b=2&, trimmed to url?a=1&b=2. Keys and values are
            // not URL-encoded.
            urlParam = sb.substring(0, sb.length() - 1);
        }
        DeviceId result = new HttpClient().get(urlParam, this.headers);
        // Only an exact 200 is parsed as success; every other status, including a failed
        // connection, goes to handleResult.
        if (result.status == 200) {
            this.callback.parseAndDeliver(result);
        } else {
            this.callback.handleResult(result);
        }
    }
}
