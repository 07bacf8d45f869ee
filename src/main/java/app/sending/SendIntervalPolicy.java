package app.sending;

import app.sdk.SdkInfo;
import app.stats2.TimeWindows;

/**
 * A send policy whose allowed interval depends on install recency and two counters. In each
 * branch, sending is refused only while timeDelta lies within 0 to the interval inclusive, so a
 * negative delta always allows sending.
 */
public class SendIntervalPolicy implements SendPolicy {
	private static int lastStateCode;
	
	private static final int INTERVAL_5MIN = 300000;
	private static final int INTERVAL_15MIN = 900000;
	private static final int INTERVAL_2H = 7200000;

	// 距上次发送的时间仍在间隔内时不发送
	@Override
	public boolean shouldSend(long timeDelta, int uploadCount, int loadCount) {
		// Recently installed: loadCount 0 always sends, loadCount 1 waits 5 minutes, and higher
		// counts wait 15 minutes (count 2) or 2 hours (count 3 or more) when uploadCount is 0, and
		// 5 minutes otherwise.
		if (TimeWindows.isRecentlyInstalled(SdkInfo.getContext())) {
			switch (loadCount) {
			case 0:
				lastStateCode = 1;
				return true;
			case 1:
				lastStateCode = 2;
				return !(timeDelta >= 0&&timeDelta<= INTERVAL_5MIN);
			case 2:
				if (uploadCount == 0) {
					lastStateCode = 3;
					return !(timeDelta >= 0 && timeDelta <= INTERVAL_15MIN);
				} else {
					lastStateCode = 4;
					return !(timeDelta >= 0 && timeDelta<=INTERVAL_5MIN);
				}
			default:
				if (uploadCount == 0) {
					lastStateCode = 5;
					return !(timeDelta>=0&&timeDelta <=INTERVAL_2H);
				} else {
					lastStateCode = 6;
					return !(timeDelta >= 0&&timeDelta<=INTERVAL_5MIN);
				}
			}
		} else {
			// Example: uploadCount 0 with a delta of 1 hour returns false, and with 3 hours
			// returns true.
			if (uploadCount == 0 ) {
				lastStateCode = 7;
				return !(timeDelta>=0&&timeDelta <=INTERVAL_2H);
			}else{
				lastStateCode = 8;
				return !(timeDelta>=0&&timeDelta <=INTERVAL_5MIN);
			}
		}
	}
}
