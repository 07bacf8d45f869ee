package app.push.model;

/**
 * A plain holder with no checks; enabled is the only field not starting at zero or null.
 */
public class PushSettings{
    private int type;
    private int priority;
    private int count;
    private int badge;
    private String title;
    private String payload;
    private String sound;
    private String icon;
    private String group;
    private String ticker;
    private String landingUrl;
    private String imageUrl;
    private String channel;
    private String message;
    private String extra;
    private String content;
    private boolean enabled = true;
    /**
     * Read-only from outside except through setPriority; several fields have setters but no
     * getters.
     */
    public int getPriority() {
        return priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getContent() {
        return content;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSound() {
        return sound;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getIcon() {
        return icon;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The parameter name differs from the field, but the value is stored as imageUrl.
     */
    public void setImageUrl(String pictureUrl) {
        this.imageUrl = pictureUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
