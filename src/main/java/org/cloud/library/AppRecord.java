package org.cloud.library;

import org.json.JSONObject;

/**
 * One update offer of the cloud file CloudScanner reads: a JSON object whose member names are the
 * getters' names without "get" (packageName, versionCode, title ...). Absent members read as null
 * or 0.
 */
public class AppRecord {
    private final JSONObject json;

    public AppRecord(JSONObject json) {
        this.json = json;
    }

    private String s(String name) {
        return json.isNull(name) ? null : json.optString(name);
    }

    public String getPackageName() { return s("packageName"); }
    public String getName() { return s("name"); }
    public int getVersionCode() { return json.optInt("versionCode"); }
    public String getTitle() { return s("title"); }
    public int getFlags() { return json.optInt("flags"); }
    public String getSummary() { return s("summary"); }
    public String getDetail() { return s("detail"); }
    public String getUrl() { return s("url"); }
    public String getAction() { return s("action"); }
    public String getImageUrl() { return s("imageUrl"); }
    public String getExtra() { return s("extra"); }
    public String getStyle() { return s("style"); }
    public String getText() { return s("text"); }
    public String getFooter() { return s("footer"); }
    public String getCaption() { return s("caption"); }
    public String getNote() { return s("note"); }
    public String getTip() { return s("tip"); }
    public String getButton() { return s("button"); }
    public int getSize() { return json.optInt("size"); }
}
