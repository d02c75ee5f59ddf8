/*
 * Sends form-encoded HTTP requests and returns the body decoded as UTF-8. httpPost and httpGet
 * both build their parameter string with buildQuery: POST sends it as the body, while GET appends
 * it to the URL. Both then go through request, which opens the connection with 15-second connect
 * and read timeouts. On any failure request logs a warning and returns null.
 */
package com.normerex.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls with form-encoded UTF-8 parameters. Each returns the response body, or null
 * when the request fails.
 */
public final class HttpUtil {

    public static String httpPost(String url, Map<String, String> params) {
        return request("POST", url, buildQuery(params));
    }

    public static String httpGet(String url, Map<String, String> params) {
        String query = buildQuery(params);
        // The "?" is added only when there is a query. For example, url U with {a=1} becomes
        // "U?a=1", and an empty map leaves U unchanged.
        return request("GET", query.length() == 0 ? url : url + "?" + query, null);
    }

    public static String buildQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values drop the whole pair, so the key never appears. For example, {a="x
                // y", b=null} gives "a=x+y".
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            // On an encoding error, the pairs appended so far are still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static String request(String method, String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Only httpPost passes a body. A non-null body switches the connection to output mode
            // and labels it form-encoded before the bytes are written.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // HttpURLConnection throws here for error statuses such as 404 or 500. That lands in
            // the catch and yields null, so callers cannot tell an error response from a network
            // failure.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int len;
            // Copies the response in 4 KB chunks until read reports end of stream with -1.
            while ((len = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, len);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.warn("request failed: " + url + " " + e);
            return null;
        } finally {
            // Runs on success and on failure alike, releasing the connection in both cases.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
