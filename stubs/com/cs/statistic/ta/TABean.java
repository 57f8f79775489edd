// Stand-in for the maker's TA (event-tracking) bean (com.cs.statistic.ta.TABean): an event name and
// its properties.
package com.cs.statistic.ta;

import org.json.JSONObject;

public class TABean {
    private String eventName;
    private JSONObject properties;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }
}
