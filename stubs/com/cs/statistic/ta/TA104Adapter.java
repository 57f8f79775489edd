// Stand-in for the maker's TA (event-tracking) client (com.cs.statistic.ta.TA104Adapter): sends one
// named event with its properties to the statistics host, through the StatisticsManager stand-in.
package com.cs.statistic.ta;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class TA104Adapter {
    private TA104Adapter() {
    }

    /** POSTs {"type": "ta", "event": eventName, "properties": {...}}. */
    public static void trackEvent(Context context, String eventName, JSONObject properties) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", "ta");
            body.put("event", eventName);
            body.put("properties", properties != null ? properties : new JSONObject());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        StatisticsManager.getInstance(context).post(body);
    }
}
