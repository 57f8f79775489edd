// Stand-in for the maker's statistics client (com.cs.statistic.StatisticsManager): sends every
// uploaded line to the statistics host (the string resource "statistics_host", or the hosts given
// to initBasicInfo), which is the local stand-in server's POST {host}statistics/upload.
package com.cs.statistic;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each upload is one JSON POST {"type": "log", "logId", "funId", "data", "immediately", "product",
 * "channel"} (or {"type": "ta", "event", "properties"} from TA104Adapter), sent in order on one
 * background thread. A failed send is logged and dropped.
 */
public final class StatisticsManager {
    private static final String TAG = "StatisticsManager";

    /** Told about faults inside the statistics client. */
    public interface CrashReporter {
        void report(Throwable t);
    }

    private static String sProduct;
    private static String sChannel;
    private static String[] sHosts;
    private static CrashReporter sCrashReporter;
    private static Class<?>[] sTrackedActivities;
    private static volatile StatisticsManager sInstance;

    private final Context context;
    private final ExecutorService sender = Executors.newSingleThreadExecutor(task -> {
        Thread t = new Thread(task, "statistics-upload");
        t.setDaemon(true);
        return t;
    });
    private boolean jobSchedulerEnable;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void initBasicInfo(String product, String channel, String[] hosts, Object extra) {
        sProduct = product;
        sChannel = channel;
        sHosts = hosts;
    }

    /** Keeps the activities whose state the app asked to track; the stand-in sends no state events. */
    public static void enableApplicationStateStatistic(Application application, Class<?>[] activities, String extra, boolean flag) {
        sTrackedActivities = activities;
    }

    public static void registerCrashReporter(CrashReporter reporter) {
        sCrashReporter = reporter;
    }

    /** This install's statistics user id: made once and kept in the "statistics" preferences. */
    public static String getUserId(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }

    /** The Google advertising id: empty, as there are no Google Play services here. */
    public static String getGoogleAdID(Context context) {
        return "";
    }

    public static StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsManager(context);
                }
            }
        }
        return sInstance;
    }

    public void setJobSchedulerEnable(boolean enable) {
        jobSchedulerEnable = enable;
    }

    public void uploadStaticDataImmediately(int logId, int funId, String data, com.cs.statistic.beans.OptionBean option) {
        upload(logId, funId, data, true);
    }

    public void uploadData(int logId, int funId, String data, com.cs.statistic.param.UploadParam param) {
        upload(logId, funId, data, param != null);
    }

    /** One "||"-joined statistics line under a log id (103, 104, ...). */
    public void upload(int logId, int funId, String data, boolean immediately) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", "log");
            body.put("logId", logId);
            body.put("funId", funId);
            body.put("data", data);
            body.put("immediately", immediately);
            body.put("product", sProduct != null ? sProduct : context.getPackageName());
            body.put("channel", sChannel);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        post(body);
    }

    /** Sends one JSON body to {host}statistics/upload on the upload thread. */
    public void post(final JSONObject body) {
        final String url = host() + "statistics/upload";
        com.cs.statistic.utiltool.UtilTool.log(TAG, "upload " + body);
        sender.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    Log.w(TAG, "statistics upload answered HTTP " + code);
                }
            } catch (java.io.IOException e) {
                Log.w(TAG, "statistics upload failed: " + e);
            } catch (RuntimeException e) {
                if (sCrashReporter != null) {
                    sCrashReporter.report(e);
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    private String host() {
        if (sHosts != null && sHosts.length > 0 && sHosts[0] != null) {
            return sHosts[0];
        }
        int id = context.getResources().getIdentifier("statistics_host", "string", context.getPackageName());
        return context.getString(id);
    }
}
