// Stand-in for the maker's AB-config client (AbtestCenterService): asks the AB host named by the
// string resource "ab_host" (the local stand-in server) for the config of one sid.
package com.cpcphone.abtestcenter;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One request: GET {ab_host}abtest/config with the builder's fields as query parameters, on a
 * background thread. HTTP 200 hands the body to onResponse; any other status or an I/O failure
 * goes to onError, so every send ends in one of the two.
 */
public final class AbtestCenterService {

    public interface ResultCallback {
        void onResponse(String response);

        void onError(String message, int code);
    }

    private final String url;

    private AbtestCenterService(String url) {
        this.url = url;
    }

    public void send(final ResultCallback callback) {
        Thread thread = new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                String body = read(in);
                com.cpcphone.abtestcenter.util.LogUtil.d("AbtestCenterService", url + " -> " + code + " " + body);
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onResponse(body);
                } else {
                    callback.onError("HTTP " + code + ": " + body, code);
                }
            } catch (Exception e) {
                callback.onError(String.valueOf(e), -1);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }, "abtest-center");
        thread.setDaemon(true);
        thread.start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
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

    public static final class Builder {
        public enum Entrance {
            MAIN_PACKAGE
        }

        private final Uri.Builder query = new Uri.Builder();

        public Builder sid(int sid) {
            return param("sid", sid);
        }

        public Builder cid(int cid) {
            return param("cid", cid);
        }

        public Builder cid2(int cid2) {
            return param("cid2", cid2);
        }

        public Builder cversion(int cversion) {
            return param("cversion", cversion);
        }

        public Builder local(String local) {
            return param("local", local);
        }

        public Builder utm_source(String utmSource) {
            return param("utm_source", utmSource);
        }

        public Builder user_from(int userFrom) {
            return param("user_from", userFrom);
        }

        public Builder entrance(Entrance entrance) {
            return param("entrance", entrance.name());
        }

        public Builder cdays(int cdays) {
            return param("cdays", cdays);
        }

        public Builder aid(String aid) {
            return param("aid", aid);
        }

        public Builder isSafe(boolean safe) {
            return param("safe", safe);
        }

        public Builder isupgrade(int isUpgrade) {
            return param("isupgrade", isUpgrade);
        }

        public AbtestCenterService build(Context context) {
            int hostId = context.getResources().getIdentifier("ab_host", "string", context.getPackageName());
            String host = context.getString(hostId);
            return new AbtestCenterService(host + "abtest/config?" + query.build().getEncodedQuery());
        }

        private Builder param(String name, Object value) {
            if (value != null) {
                query.appendQueryParameter(name, String.valueOf(value));
            }
            return this;
        }
    }
}
