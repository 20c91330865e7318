/*
 * Entry point for asynchronous requests: the constructor builds a GetTask or PostTask on a new
 * Thread, and start launches it. The public post methods always build a POST, and the callback
 * receives the outcome on the main thread through HttpCallback.
 */
package com.ralvalix.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class HttpRequest {
    private Thread worker;

    HttpRequest(String method, String url, Map params, Map headers, HttpCallback callback) {
        byte methodIndex;
        // Switching on the hash code and then confirming with equals maps GET to 0 and POST to 1;
        // a hash match with different text falls through and ends at -1.
        switch (method.hashCode()) {
            case 70454:
                if (method.equals("GET")) {
                    methodIndex = 0;
                    break;
                }
            case 2461856:
                if (method.equals("POST")) {
                    methodIndex = 1;
                    break;
                }
                methodIndex = -1;
                break;
            default:
                methodIndex = -1;
                break;
        }
        switch (methodIndex) {
            case 0:
                this.worker = new Thread(new GetTask(this, url, params, headers, callback));
                return;
            case 1:
                this.worker = new Thread(new PostTask(this, url, params, null, headers, callback));
                return;
            // For any other method, worker stays null, so start does nothing and the callback is
            // never called.
            default:
                return;
        }
    }

    final void start() {
        if (this.worker != null) {
            this.worker.start();
        }
    }

    /**
     * Builds a form-style string and URL-encodes each key and value as UTF-8: {a=x y} gives a=x+y,
     * and an empty map gives an empty string.
     */
    static String encodeParams(Map params) {
        StringBuilder sb = new StringBuilder();
        try {
            boolean first = true;
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (first) {
                    first = false;
                } else {
                    sb.append("&");
                }
                String encodedKey = URLEncoder.encode((String) entry.getKey(), "UTF-8");
                String encodedValue = URLEncoder.encode((String) entry.getValue(), "UTF-8");
                sb.append(encodedKey);
                sb.append("=");
                sb.append(encodedValue);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static void post(String url, HttpCallback callback) {
        send(url, null, null, callback);
    }

    public static void post(String url, Map params, HttpCallback callback) {
        send(url, params, null, callback);
    }

    private static void send(String url, Map params, Map headers, HttpCallback callback) {
        new HttpRequest("POST", url, params, null, callback).start();
    }
}
