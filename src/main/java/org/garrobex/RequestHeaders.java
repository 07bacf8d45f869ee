/*
 * Copies the parameters built by PsrParams into an okhttp request builder as headers, replacing
 * earlier values with the same name. A HeaderProvider is looked up once, at class load, through
 * reflection.
 */
package org.garrobex;

import android.content.Context;

import app.sdk.PsrParams;

import okhttp3.Request;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 请求头
 *
 */
public class RequestHeaders {

    private static HeaderProvider provider;

    // Optional provider, looked up by reflection
    static {
        // Any failure is swallowed and leaves provider null.
        try {
            Class<?> clazz = Class.forName("org.xml.pull.A");
            Method method = clazz.getMethod("c");
            provider = (HeaderProvider) method.invoke(null);
        } catch (Exception e) {
        }
    }

    public static void applyHeaders(Context ctx, Request.Builder builder) {
        for (Map.Entry<String, String> entry : PsrParams.buildParams(ctx).entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
    }

}
