/*
 * Sends params as a form body to AppConfig.doMain plus path and reports back once through the
 * listener. The listener gets true with the response text only for HTTP 200. Any other status
 * gives false with "HTTP <code>", and any exception gives false with that exception's text.
 */
package com.zallavel.sdklogin.httputils;

import android.os.Handler;
import android.os.Looper;

import com.zallavel.sdklogin.callback.HttpLinstener;
import com.zallavel.sdklogin.configs.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单 POST 请求，在子线程中执行，结果回到主线程
 */
public class HttpUtils {
    public static void doPost(final Map<String, String> params, final String path, final HttpLinstener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // success stays false unless the 200 branch reads the whole body.
                boolean success = false;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // A separator goes before every pair but the first. For example,
                        // appId=10001 and platform=android give appId=10001&platform=android, in
                        // whatever order the map iterates.
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        // Keys and values are URL-encoded as UTF-8; a null value is sent as an
                        // empty one.
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                    }
                    // The path is appended as is; no slash is added between the base and the path.
                    HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.doMain + path).openConnection();
                    connection.setRequestMethod("POST");
                    // Connecting and reading each give up after 10 seconds, which lands in the
                    // catch below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        body = bytes.toString("UTF-8");
                        success = true;
                    } else {
                        body = "HTTP " + code;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    body = String.valueOf(e);
                }
                final boolean result = success;
                final String json = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRespose(result, json);
                    }
                });
            }
        }).start();
    }
}
