package app.config;

/**
 * The activation backend's answer to a config fetch (one RecordTable): the attributed channel
 * (label), the referrer (name), a tag, the fetch time, flags (1: the channel is forced, 2: the
 * referrer is forced) and the referrer's source (note).
 */
public class ConfigResult {
    public final String channel;
    public final String referrer;
    public final String tag;
    public final long fetchTime;
    /**
     * The flags are bit flags and both bits may be set. A value of 3 forces both channel and
     * referrer, 2 forces only the referrer. Other bits are ignored by the two tests.
     */
    public final short flags;
    public final String referrerSource;

    public ConfigResult(String channel, String referrer, String tag, long fetchTime, short flags, String referrerSource) {
        this.channel = channel;
        this.referrer = referrer;
        this.tag = tag;
        this.fetchTime = fetchTime;
        this.flags = flags;
        this.referrerSource = referrerSource;
    }

    public boolean isChannelForce() {
        return (flags & 1) != 0;
    }

    public boolean isReferrerForce() {
        return (flags & 2) != 0;
    }
}
