package app.model;

/**
 * The outcome of a request's timings: a code with one bit per stage that was never reached, and
 * the names of those stages.
 */
public final class ResultInfo {
    /**
     * Bit i is set when stage i of TagFactory's stage list was not reached.
     */
    private final long code;
    private final String tag;

    /**
     * Package-private: built within app.model, for example by TagFactory.buildTags.
     */
    ResultInfo(long code, String tag) {
        this.code = code;
        this.tag = tag;
    }

    public long getCode() {
        return code;
    }

    public String getTag() {
        return tag;
    }
}
