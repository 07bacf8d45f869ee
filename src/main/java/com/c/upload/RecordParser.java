/*
 * Turns a server reply body into UploadRecord objects, one for each element of its results array.
 */
package com.c.upload;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class RecordParser {

    /**
     * 将服务端返回的结果解析
     *
     */
    public static List<app.db.UploadRecord> parseRecords(JSONObject responseBody) {
        // Any JSONException returns null instead of a partial list, whether from a missing
        // results, f_id or d_id, or from a non-numeric status.
        try {
            List<app.db.UploadRecord> records = new ArrayList<>();
            JSONArray results = responseBody.getJSONArray("results");
            int size = results.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = results.getJSONObject(i);
                app.db.UploadRecord record = new app.db.UploadRecord(object.getString("f_id"), object.getString("d_id"));
                // status and upl_time are optional; when absent the record keeps what the
                // two-argument constructor set.
                if (object.has("status")) {
                    record.status = object.getInt("status");
                }
                if (object.has("upl_time")) {
                    record.uploadTime = object.getLong("upl_time");
                }
                records.add(record);
            }
            return records;
        } catch (JSONException e) {
            return null;
        }
    }

}
