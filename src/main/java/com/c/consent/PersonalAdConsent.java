/*
 * Saves a personalized-ad consent choice on the device and, if the choice changed and the network
 * is up, reports it to a server on a background thread. setBaseUrl sets a static base address.
 * Each later upload reads it when its request is built. A null value lets UploadRequest use its
 * own default host.
 */
package com.c.consent;

import android.content.Context;
import android.util.Log;

import app.db.UploadRecord;
import app.device.ConsentStore;
import app.net.ResponseHandler;
import app.network.NetworkUtil;

import com.c.upload.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.garrobex.HttpClient;

public class PersonalAdConsent {

    /**
     * Shared by every upload; it is read when the worker thread builds its request, so a value set
     * before that point still applies.
     */
    private static String baseUrl;

    public static void setBaseUrl(String url){
        baseUrl = url;
    }

    /**
     * Returns false if the stored value already equals agree (nothing is stored or sent) or if the
     * device is offline. Returns true once the upload thread starts, before its outcome is known.
     */
    public static boolean setPersonalizedAdAgree(final Context context, boolean agree) {
        if (ConsentStore.isEnabled(context) == agree) {
            Log.e("Fantasy.flow", "isEnabled == agree=" + agree + " 不需要上传");
            return false;
        }
        // Stored before the network check, so the local choice is kept even when it cannot be
        // reported.
        ConsentStore.setEnabled(context, agree);
        if (!NetworkUtil.isConnected(context)) {
            Log.e("Fantasy.flow", "setPersionalAdAgree: 网络不可用");
            return false;
        }

        final List<UploadRecord> records = new ArrayList<>();
        // The record status is 1 for agree and 0 for refuse.
        records.add(new UploadRecord("FDS_1001", "MDS_2003", agree ? 1 : 0));

        if (!records.isEmpty()) {
            Log.i("Fantasy.flow", "待上传列表 " + records);
            new Thread() {
                @Override
                public void run() {
                    final HttpClient<List<UploadRecord>> client = new HttpClient<>(
                            context,
                            new UploadRequest(context, records, baseUrl),
                            new ResponseHandler(context));
                    // This runs on the worker thread, so the caller is not held up; a null body
                    // means nothing is marked.
                    List<UploadRecord> list = client.execute().body;
                    if (list != null) {
                        for (UploadRecord record : list) {
                            // Each returned record gets the current time in seconds and an upload
                            // flag of 1.
                            record.uploadTime = TimeUtil.nowSeconds();
                            record.uploadFlag = 1;
                        }
                        Log.i("Fantasy.flow", "上报成功 " + list);
                    }
                }
            }.start();
            return true;
        } else {
            Log.i("Fantasy.flow", " tryUpload list empty.");
        }

        return true;
    }
}
