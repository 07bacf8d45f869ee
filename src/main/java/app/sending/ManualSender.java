/*
 * Makes the inherited trySend check and upload callable from outside with a saved bundle.
 */
package app.sending;

import android.os.Bundle;

import analytics.tracker.LifecycleTracker;

public class ManualSender extends StatsReporter {
	public void sendManually(Bundle bundle, LifecycleTracker tracker) {
		trySend(bundle, tracker);
	}
}
