/*
 * Thin blocking wrapper over HttpURLConnection, used from worker threads by GetTask and PostTask.
 * Each call opens a connection with 12-second connect and read timeouts, applies headers,
 * connects, and wraps the status and streams in a DeviceId. Any exception instead returns a
 * DeviceId with its error set, after the connection is disconnected.
 */
package com.ralvalix.http;

import android.text.TextUtils;

import com.ralvalix.device.DeviceId;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class HttpClient {
    static {
        UUID.randomUUID();
    }

    /**
     * The normal input stream is opened only for statuses below 400, because getInputStream throws
     * for error statuses; the error stream is captured in every case and may be null. The
     * connection stays open so that callers can read these streams later.
     */
    private static DeviceId readResponse(HttpURLConnection conn) throws IOException {
        DeviceId response = new DeviceId();
        response.status = conn.getResponseCode();
        response.contentLength = conn.getContentLength();
        response.inputStream = response.status < 400 ? conn.getInputStream() : null;
        response.fallbackStream = conn.getErrorStream();
        return response;
    }

    /**
     * conn is null when openConnection itself failed, so disconnect is skipped in that case.
     */
    private static DeviceId errorResult(HttpURLConnection conn, Exception e) {
        if (conn != null) {
            conn.disconnect();
        }
        e.printStackTrace();
        DeviceId failure = new DeviceId();
        failure.error = e;
        return failure;
    }

    private static HttpURLConnection openConnection(String urlParam, String method) throws IOException {
        URL url = new URL(urlParam);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(12000);
        conn.setReadTimeout(12000);
        conn.setRequestMethod(method);
        return conn;
    }

    private static void setHeaders(HttpURLConnection conn, Map headers) {
        if (headers != null) {
            Set keys = headers.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                conn.setRequestProperty(key, (String) headers.get(key));
            }
        }
    }

    /**
     * The body is written only after connect and only when it is non-empty, so a null or empty
     * params string sends a POST with no body.
     */
    final DeviceId post(String urlParam, String params, String contentType, Map headers) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection(urlParam, "POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            if (!TextUtils.isEmpty(contentType)) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            // Headers are applied after Content-Type, so a Content-Type entry in the map replaces
            // the one set above.
            if (headers != null) {
                setHeaders(conn, headers);
            }
            conn.connect();
            if (!TextUtils.isEmpty(params)) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                writer.write(params);
                writer.close();
            }
            return readResponse(conn);
        } catch (Exception e) {
            return errorResult(conn, e);
        }
    }

    final DeviceId get(String urlParam, Map headers) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection(urlParam, "GET");
            conn.setDoInput(true);
            if (headers != null) {
                setHeaders(conn, headers);
            }
            conn.connect();
            return readResponse(conn);
        } catch (Exception e) {
            return errorResult(conn, e);
        }
    }
}
