/*
 * Builds the HTTP request that reports a batch of UploadRecord entries. The URL is a base address
 * plus a path from ReportPath. The body is a JSON object of device and app identifiers, with a
 * results array holding one entry per record. The constructor copies the caller's records into its
 * own list, and a null list leaves that list empty, which makes buildBody throw.
 */
package com.c.consent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.db.UploadRecord;
import app.device.AppInfo;
import app.device.DeviceIdStore;
import app.device.DeviceInfo;
import app.error.BodyException;
import app.net.BaseRequest;
import app.sdk.SdkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报
 */
@SuppressLint("LongLogTag")
public class UploadRequest extends BaseRequest {

    /**
     * Own copy of the records; never null, possibly empty.
     */
    private List<UploadRecord> records = new ArrayList<>();
    private String baseUrl;

    public UploadRequest(Context context, List<UploadRecord> records, String baseUrl) {
        super(context, new String(new byte[]{70, 83, 89, 78, 67}));
        this.baseUrl = baseUrl;

        if (records != null) {
            this.records.addAll(records);
        }
    }

    @Override
    public String getUrl() {
        Context context = getContext();
        // A null base falls back to a built-in host, and that host is kept in the field for later
        // calls.
        if (baseUrl == null) {
            baseUrl = "https://api.example";
        }
        // The path begins with a slash, for example base plus "/host/v1/rp" when no config asset
        // loads.
        return baseUrl +
                com.c.upload.ReportPath.getPath(context);
    }

    @Override
    protected long getRetryLimit() {
        // Allows one retry; how the limit is applied is decided by BaseRequest.
        return 1;
    }


    @Override
    protected byte[] buildBody() throws BodyException {
        // An empty batch is refused instead of sending an empty results array.
        if (records.isEmpty()) {
            throw new BodyException("Empty");
        }

        JSONObject bodyPostJson = new JSONObject();
        try {
            // android_id
            String androidId = DeviceInfo.getAndroidId(getContext());
            // android_id is always written, as an empty string when unavailable, while client_id
            // is added only when non-empty.
            bodyPostJson.put("android_id", TextUtils.isEmpty(androidId) ? "" : androidId);
            // client_id
            String clientId = DeviceIdStore.getClientId(getContext(), null);
            if (!TextUtils.isEmpty(clientId)) {
                bodyPostJson.put("client_id", clientId);
            }
            // channel_id
            bodyPostJson.put("channel_id", SdkInfo.getChannelId());
            // package_name install_time
            String packageName = getContext().getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                bodyPostJson.put("package_name", packageName);
                // install_time
                bodyPostJson.put("install_time", AppInfo.getFirstInstallTimeOf(getContext(), packageName));
            }

            // 上报参数内容
            bodyPostJson.put("results", buildResultsArray());

        } catch (JSONException e) {

        }

        // getBytes uses the platform default charset, which is UTF-8 on Android; fields put before
        // a JSONException stay in the body.
        return bodyPostJson.toString().getBytes();
    }

    /**
     * Builds one object per record, in list order, and writes updateTime under upd_time. An object
     * whose put failed is still appended, partly filled.
     */
    private JSONArray buildResultsArray() {
        JSONArray resultArray = new JSONArray();
        for (UploadRecord record : records) {
            // f_id
            // d_id
            // status
            // upd_time
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("f_id", record.featureId);
                resultJson.put("d_id", record.dataId);
                resultJson.put("status", record.status);
                resultJson.put("upd_time", record.updateTime);
            } catch (JSONException e) {
            }

            resultArray.put(resultJson);
        }
        return resultArray;
    }

}
