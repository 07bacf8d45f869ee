/*
 * Records, on each activity's destruction, which activity class owned which window token. When a
 * crash whose exception class name contains BadTokenException is collected, it extracts the token
 * text from the message. It looks up the owning activity and stores that name under
 * "windowActivity" in the crash host's key-value store. The constructor registers the lifecycle
 * callbacks, so only activities destroyed after construction are known.
 */
package app.windowtoken;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class BadTokenCollector extends org.zalronor.crash.DataCollector implements Application.ActivityLifecycleCallbacks {
	private Map<String, String> tokenActivities;

	public BadTokenCollector(Application application) {
		// Holds at most 50 recent tokens, evicting the least recently accessed.
		tokenActivities = createLruMap(50);
		application.registerActivityLifecycleCallbacks(this);
	}

	private static <K, V> Map<K, V> createLruMap(final int maxSize) {
		// Initial capacity 50*10/7 = 71, and true selects access order, so a get also refreshes an
		// entry.
		return new LinkedHashMap<K, V>((maxSize * 10) / 7, 0.7f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxSize;
			}
		};
	}

	@Override
	public void collect(org.zalronor.crash.CrashHost crashHost, Thread thread,
			Throwable throwable) {
		if (throwable.getClass().getSimpleName().contains("BadTokenException")) {
			String exceptionMessage = throwable.getMessage();

			String prefix = "token ";
			// A missing prefix gives -1 + 6 = 5, below the prefix length, which the next check
			// rejects. For "... token android.os.BinderProxy@abc is not valid; ..." the substring
			// is "android.os.BinderProxy@abc".
			int tokenPrefixEnd = exceptionMessage.indexOf(prefix)
					+ prefix.length();
			int tokenSuffixStart = exceptionMessage.indexOf(" is not valid");
			if (tokenPrefixEnd >= prefix.length() && tokenSuffixStart >= 0
					&& tokenSuffixStart >= tokenPrefixEnd) {
				// Null when the token was never recorded or has been evicted, and that null is
				// still logged and stored.
				String tokenActivity = tokenActivities.get(exceptionMessage
						.substring(tokenPrefixEnd, tokenSuffixStart));

				Log.e("collector.token", "BadTokenException at #"
						+ tokenActivity);

				crashHost.getKeyValueStore().putString("windowActivity",
						tokenActivity);

			}

		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		try {
			// The token's toString() is the key, to match the text in the exception message; a
			// missing window or token is silently ignored.
			String token = activity.getWindow().getAttributes().token
					.toString();
			String activityName = activity.getClass().getSimpleName();
			tokenActivities.put(token, activityName);
		} catch (Throwable t) {

		}

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity,
			Bundle outState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}
}
