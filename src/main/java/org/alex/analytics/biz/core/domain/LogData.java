package org.alex.analytics.biz.core.domain;

import org.json.JSONObject;

/**
 * One record of the simplify log channel.
 */
public class LogData {
    private final JSONObject data;

    public LogData(JSONObject data) {
        // Kept as given, not copied, so later changes to the object show through getData.
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
