/*
 * Picks the upload path: the server path from a config table read out of the fantasy.p2 asset, or
 * /host/v1/rp when the asset cannot be loaded.
 */
package com.c.upload;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * 根据配置动态获取上报路径
 */
public class ReportPath {

    private static final String DEFAULT = "/host/v1/rp";

    /**
     * 获取上报的服务器路径
     *
     * @return 返回url, 如 /host/v1/rp (没有host:port部分)
     */
    public static String getPath(Context context) {
        app.table2.ConfigTable configTable = loadConfig(context);
        if (configTable != null) {
            // When the table loads, its value is returned as it stands, with no fallback to the
            // default.
            return configTable.getServerUrl();
        }
        return DEFAULT;
    }

    private static app.table2.ConfigTable loadConfig(Context context) {
        ByteBuffer buffer = app.assets.CompressedAssetLoader.load(context, "fantasy.p2");
        if (buffer != null) {
            // Reads the table directly over the loaded buffer.
            return app.table2.ConfigTable.getRootAs(buffer);
        }
        return null;
    }

}
