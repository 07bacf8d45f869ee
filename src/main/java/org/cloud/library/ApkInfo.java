package org.cloud.library;

import org.json.JSONObject;

/** An update offer as CloudScanner lists it. */
public class ApkInfo extends AppRecord {
    /**
     * The fields are read through AppRecord's getters on this JSON object.
     */
    public ApkInfo(JSONObject json) {
        super(json);
    }
}
