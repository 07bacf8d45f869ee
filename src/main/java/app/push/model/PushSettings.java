/*
 * Mutable bean for how a push notification looks and acts: text, images, buttons, actions, extra
 * arguments, a card style and a message type. Each value is written by its own setter, and fields
 * do not depend on one another.
 */
package app.push.model;

/**
 * A plain holder with no checks; replaceOld is the only field not starting at zero or null.
 */
public class PushSettings{
    /**
     * feedbackProb is stored as given, with no range enforced.
     */
    private int feedbackProb;
    private int cardStyle;
    private int messageType;
    /**
     * This int id is separate from PushMessage.id, which is a long.
     */
    private int id;
    private String icon;
    private String arg1;
    private String subTitle;
    private String bigImage;
    private String arg2;
    private String button;
    private String tag;
    private String description;
    private String extra;
    private String actionButton;
    private String actionMain;
    private String title;
    /**
     * A new object reports replaceOld as on until setReplaceOld(false) is called.
     */
    private boolean replaceOld = true;
    /**
     * Read-only from outside except through setCardStyle; several fields have setters but no
     * getters.
     */
    public int getCardStyle() {
        return cardStyle;
    }

    public void setFeedbackProb(int feedbackProb) {
        this.feedbackProb = feedbackProb;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setReplaceOld(boolean replaceOld) {
        this.replaceOld = replaceOld;
    }

    public int getMessageType() {
        return messageType;
    }

    /**
     * Any int is accepted, negatives included, and getCardStyle returns it unchanged.
     */
    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The id has a setter but no getter, so it can be written here but not read back.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActionMain() {
        return actionMain;
    }

    public void setActionMain(String actionMain) {
        this.actionMain = actionMain;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

    /**
     * Like the arguments below, extra is write-only through this class.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }
}
