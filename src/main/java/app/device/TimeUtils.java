package app.device;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Time helpers. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** The default time zone's current offset from UTC in the unit. */
    public static long getOffset(TimeUnit unit) {
        // The offset is taken at this instant, so daylight saving counts. UTC+8 asked in HOURS
        // gives 8.
        return unit.convert(TimeZone.getDefault().getOffset(System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }
}
