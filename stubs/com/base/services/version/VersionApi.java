/*
 * Every answer, cached or fetched, is posted to the main looper and never delivered inside
 * getPlugin itself. Only an HTTP 200 answer is stored in the cache; any other status or failure
 * goes to onError and leaves the cache as it was. While the cache is open, the last stored answer
 * is returned whatever params are passed.
 */
package com.base.services.version;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.base.microservicesbase.ServicesCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the maker's plugin (data pack) version service: posts the query to the plugin list
 * of the host in the string resource "plugin_host" and answers with the JSON array it returns, on
 * the main thread. With the cache open, the last answer is reused.
 */
public final class VersionApi {
    private static volatile String sCache;

    private VersionApi() {
    }

    public static void getPlugin(Context context, Map<String, Object> params, ServicesCallback<String> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        String cached = sCache;
        if (CacheUtils.isOpen() && cached != null) {
            main.post(() -> callback.onSuccess(cached));
            return;
        }
        int hostId = context.getResources().getIdentifier("plugin_host", "string", context.getPackageName());
        String host = context.getString(hostId);
        String body = new JSONObject(params).toString();
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(host + "plugin/list").openConnection();
                conn.setConnectTimeout(10_000);
                conn.setReadTimeout(10_000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + conn.getResponseCode());
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                }
                String result = buf.toString("UTF-8");
                sCache = result;
                main.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }, "VersionApi").start();
    }
}
