// Stand-in for the maker's attribution HTTP client: one JSON POST to the attribution host, which is the
// string resource "buy_tracker_host" (the local stand-in server).
package com.cs.bd.buytracker.data.http;

import android.content.Context;

import com.cs.bd.buytracker.CoreBuyTracker;
import com.cs.bd.buytracker.InitParam;
import com.cs.bd.commerce.util.Machine;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** POST {buy_tracker_host}buytracker/<api> with a JSON body; HTTP 200 gives the parsed JSON answer. */
final class BuyTrackerHttp {
    static final Gson GSON = new Gson();

    private BuyTrackerHttp() {
    }

    /** The fields every request carries: cid, channel, the package (main process) and the Android id. */
    static JsonObject baseBody(Context context) {
        InitParam initParam = CoreBuyTracker.getInstance().getInitParam();
        JsonObject body = new JsonObject();
        body.addProperty("cid", initParam.getCid());
        body.addProperty("channel", initParam.getChannel());
        body.addProperty("pkg", initParam.getMainProcessName());
        body.addProperty("aid", Machine.getAndroidId(context));
        return body;
    }

    static <T> T post(Context context, String api, JsonObject body, Class<T> answerType) throws IOException {
        int hostId = context.getResources().getIdentifier("buy_tracker_host", "string", context.getPackageName());
        URL url = new URL(context.getString(hostId) + "buytracker/" + api);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            T answer = GSON.fromJson(read(conn.getInputStream()), answerType);
            if (answer == null) {
                throw new IOException("empty answer from " + url);
            }
            return answer;
        } catch (RuntimeException e) {
            throw new IOException("bad answer from " + url + ": " + e, e);
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
