package app.device;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The device's time zone. */
public final class TimeZoneInfo {
    private TimeZoneInfo() {
    }

    /** The current offset from UTC (daylight saving included), in the unit asked for. */
    public static long getOffset(TimeUnit unit) {
        // UTC+5:30 gives 330 in MINUTES. In HOURS, convert truncates it to 5.
        return unit.convert(TimeZone.getDefault().getOffset(System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }
}
