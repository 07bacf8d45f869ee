/*
 * Keeps process-wide static state on whether any activity is resumed and which one was resumed
 * last, by hooking the application's lifecycle callbacks once. Start and stop events are forwarded
 * to registered listeners. Until register has run, the resumed count stays zero and listeners
 * receive nothing.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("LongLogTag")
public class ActivityTracker {

	/**
	 * Weak, so that holding the last resumed activity does not keep it reachable; it is cleared on
	 * destroy only if it is still that same instance.
	 */
	private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
	/**
	 * Goes up on each resume and down on each pause, never below zero.
	 */
	private static AtomicInteger resumedCount = new AtomicInteger(0);

	private static List<ActivityListener> listeners = new ArrayList<ActivityListener>();

	private static boolean registered = false;

	/**
	 * Synchronized together with the registered flag, so repeated or concurrent calls add the
	 * callbacks only once.
	 */
	synchronized static void register(Application application) {
		if (registered) {
			return;
		}
		registered = true;
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {
				// Iterating over a copy lets a listener remove itself during the callback without
				// a concurrent modification error.
				for (ActivityListener next : new ArrayList<ActivityListener>(listeners)) {
					next.onStopped(activity);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
				for (ActivityListener next : new ArrayList<ActivityListener>(listeners)) {
					next.onStarted(activity);
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityResumed(Activity activity) {
				currentActivity = new WeakReference<Activity>(activity);
				resumedCount.incrementAndGet();
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// Keeps the count at zero or above when a pause arrives without a counted resume,
				// such as an activity resumed before register ran.
				if (resumedCount.get() <= 0) {
					return;
				}
				resumedCount.decrementAndGet();
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				clearCurrent(activity);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}
		});
	}

	public static void addListener(ActivityListener listener) {
		if (listener == null) {
			return;
		}
		// Duplicates are not checked: adding one listener twice delivers each event to it twice,
		// and a single remove takes out only one entry.
		listeners.add(listener);
	}

	private static void clearCurrent(Activity activity) {
		Activity current = currentActivity.get();
		if (current != null && current == activity) {
			currentActivity.clear();
		}
	}

	public static boolean isForeground() {
		return resumedCount.get() > 0;
	}

	public static void removeListener(ActivityListener listener) {
		if (listener == null) {
			return;
		}
		listeners.remove(listener);
	}


	interface ActivityListener {

		public void onStarted(Activity activity);

		public void onStopped(Activity activity);
	}
}
