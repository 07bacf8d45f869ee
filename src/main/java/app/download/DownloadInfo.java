package app.download;

import org.cloud.library.AppRecord;

@SuppressWarnings("unused")
public class DownloadInfo implements Cloneable {
    public final String packageName;
    public final String name;
    public final int versionCode;
    public final String title;
    public final int flags;
    public final String summary;
    public final String detail;
    public final String url;
    public final String action;
    public final String imageUrl;
    public final String extra;
    public final String style;
    public final String text;
    public final String footer;
    public final String caption;
    public final String note;
    public final String tip;
    public final String button;
    public final int size;
    public long timestamp;

    public DownloadInfo(String packageName,
                        String name,
                        int versionCode,
                        String title,
                        int flags,
                        String summary,
                        String detail,
                        String url,
                        String action,
                        String imageUrl,
                        String extra,
                        String style,
                        String text,
                        String footer,
                        String caption,
                        String note,
                        String tip,
                        String button,
                        int size,
                        long timestamp) {

        this.packageName = packageName;
        this.name = name;
        this.versionCode = versionCode;
        this.title = title;
        this.flags = flags;
        this.summary = summary;
        this.detail = detail;
        this.url = url;
        this.action = normalizeNewlines(action);
        this.imageUrl = imageUrl;
        this.extra = extra;
        this.style = style;
        this.text = normalizeNewlines(text);
        this.footer = footer;
        this.caption = caption;

        this.note = note;
        this.tip = tip;

        this.button = button;
        this.size = size;
        this.timestamp = timestamp;
    }

    public DownloadInfo(AppRecord info) {
        this.packageName = info.getPackageName();
        this.versionCode = info.getVersionCode();
        this.title = info.getTitle();
        this.flags = info.getFlags();
        this.summary = info.getSummary();
        this.detail = info.getDetail();
        this.url = info.getUrl();
        this.action = normalizeNewlines(info.getAction());
        this.name = info.getName();
        this.imageUrl = info.getImageUrl();
        this.extra = info.getExtra();
        this.style = info.getStyle();
        this.text = normalizeNewlines(info.getText());
        this.footer = info.getFooter();
        this.caption = info.getCaption();
        this.note = info.getNote();
        this.tip = info.getTip();
        this.button = info.getButton();
        this.size = info.getSize();
        this.timestamp = System.currentTimeMillis();
    }

    private static String normalizeNewlines(String s) {
        if (s == null) return null;
        if (!s.contains("\r\n")) return s;
        return s.replaceAll("\r\n", "\n");
    }

    public DownloadInfo copy() throws CloneNotSupportedException {
        return (DownloadInfo) super.clone();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public String toString() {
        return "";
    }
}
