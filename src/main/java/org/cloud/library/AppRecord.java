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

    private String string(String name) {
        // isNull is true for an absent member and for JSON null; both read as null here, not as
        // the text optString would give.
        return json.isNull(name) ? null : json.optString(name);
    }

    public String getPackageName() { return string("packageName"); }
    public String getName() { return string("name"); }
    /**
     * Absent or non-numeric members read as 0, as with flags and size.
     */
    public int getVersionCode() { return json.optInt("versionCode"); }
    public String getTitle() { return string("title"); }
    public int getFlags() { return json.optInt("flags"); }
    public String getSummary() { return string("summary"); }
    public String getDetail() { return string("detail"); }
    public String getUrl() { return string("url"); }
    public String getAction() { return string("action"); }
    public String getImageUrl() { return string("imageUrl"); }
    public String getExtra() { return string("extra"); }
    public String getStyle() { return string("style"); }
    public String getText() { return string("text"); }
    public String getFooter() { return string("footer"); }
    public String getCaption() { return string("caption"); }
    public String getNote() { return string("note"); }
    public String getTip() { return string("tip"); }
    public String getButton() { return string("button"); }
    public int getSize() { return json.optInt("size"); }
}
