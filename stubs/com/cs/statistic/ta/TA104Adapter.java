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

    /** One 104 line as a TA event named by its operation code, the other fields as properties. */
    public static void uploadTAData(Context context, String optionCode, String obj, String entrance,
            String tabCategory, String position, String associatedObj, String adId, String remark) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("obj", obj);
            properties.put("entrance", entrance);
            properties.put("tab_category", tabCategory);
            properties.put("position", position);
            properties.put("associated_obj", associatedObj);
            properties.put("ad_id", adId);
            properties.put("remark", remark);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        trackEvent(context, optionCode, properties);
    }
}
