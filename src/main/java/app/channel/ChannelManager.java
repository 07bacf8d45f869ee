package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The SDK's channel store: the ids, channel, tags, activation record and app version record of
 * this install, plus the plain flags and counters other parts keep here (the referrer pollers'
 * "nrf_act_has_*" flags, the config fetch counter). Values persist in one SharedPreferences file
 * of the context ContextHolder holds. Before SdkInfo.init has given a context, getters return
 * their defaults and writes are dropped.
 */
public final class ChannelManager {

	private static final String PREFS = "sdk_channel";

	private static final String KEY_SESSION_ID = "session_id";
	private static final String KEY_INSTALL_ID = "install_id";
	private static final String KEY_CHANNEL_ID = "channel_id";
	private static final String KEY_TAGS = "tags";
	private static final String KEY_VERSION_CODE = "version_code";
	private static final String KEY_LAST_VERSION_CODE = "last_version_code";
	private static final String KEY_FETCH_TIME = "fetch_time";
	private static final String KEY_ACTIVATED_STAMP = "activated_stamp";

	/**
	 * Volatile because isEnabled, isTracking and getElapsedTime read these without the lock.
	 */
	private static volatile boolean initialized;
	private static Context initializedFor;
	private static volatile boolean tracking;
	private static volatile long startedAt;
	private static volatile Object bundleProvider;

	private ChannelManager() {
	}

	/**
	 * Starts the store in this process: records a change of the app's version code (see
	 * getCollectedSince), notes whether the install was already activated (isTracking) and when
	 * this session started (getElapsedTime). Runs once per held context; later calls with the
	 * same context do nothing.
	 */
	public static synchronized void init() {
		Context context = ContextHolder.getContext();
		// A repeat call with the same context does nothing. A different context runs init again.
		if (context == null || context == initializedFor) {
			return;
		}
		initializedFor = context;
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// elapsedRealtime, so changes to the wall clock do not move the session clock.
		startedAt = SystemClock.elapsedRealtime();
		int running = ChannelSource.getVersionCode(context);
		long recorded = readLong(prefs, KEY_VERSION_CODE, 0L);
		// An unreadable version (-1) or 0 never overwrites the record. On a first install recorded
		// is 0, so the last version code becomes 0. An update from 12 to 13 stores 12 as last and
		// 13 as current.
		if (running > 0 && recorded != running) {
			prefs.edit()
					.putLong(KEY_LAST_VERSION_CODE, recorded)
					.putLong(KEY_VERSION_CODE, running)
					.apply();
		}
		// Read before this session can record an activation, so isTracking keeps the state at
		// start.
		tracking = isActivated();
		// Set last, after the version record and the tracking flag.
		initialized = true;
	}

	/**
	 * True once init has run in this process.
	 */
	public static boolean isEnabled() {
		return initialized;
	}

	/**
	 * The client id of this install: a random id made on first use and kept; "" before init.
	 */
	public static String getSessionId() {
		return obtainId(KEY_SESSION_ID);
	}

	/**
	 * The install id (reported as the old client id, "ocid"): a random id made on first use and
	 * kept, separate from the session id; "" before init.
	 */
	public static String getInstallId() {
		return obtainId(KEY_INSTALL_ID);
	}

	/**
	 * The channel set by updateChannel; "" while none is set.
	 */
	public static String getChannelId() {
		SharedPreferences prefs = prefs();
		return prefs != null ? prefs.getString(KEY_CHANNEL_ID, "") : "";
	}

	/**
	 * Replaces the channel; null is ignored.
	 */
	public static void updateChannel(String channel) {
		SharedPreferences prefs = prefs();
		if (prefs == null || channel == null) {
			return;
		}
		prefs.edit().putString(KEY_CHANNEL_ID, channel).apply();
	}

	/**
	 * True when the install had already been activated when init ran. It stays the same for the
	 * whole process, unlike isActivated.
	 */
	public static boolean isTracking() {
		return tracking;
	}

	/**
	 * True once an activation has been recorded (setLastFetchTime with a time above 0).
	 */
	public static boolean isActivated() {
		return getLastFetchTime() > 0L;
	}

	/**
	 * The app's stamp (ChannelSource.getCurrentStamp) when the activation was recorded; 0 when
	 * none was.
	 */
	public static long getActivatedStamp() {
		return getLong(KEY_ACTIVATED_STAMP, 0L);
	}

	/**
	 * The fetch time recorded by setLastFetchTime; 0 when none was.
	 */
	public static long getLastFetchTime() {
		return getLong(KEY_FETCH_TIME, 0L);
	}

	/**
	 * Records the fetch time of the activation config, and the app's current stamp with it.
	 */
	public static void setLastFetchTime(long time) {
		SharedPreferences prefs = prefs();
		if (prefs == null) {
			return;
		}
		prefs.edit()
				.putLong(KEY_FETCH_TIME, time)
				.putLong(KEY_ACTIVATED_STAMP, ChannelSource.getCurrentStamp(ContextHolder.getContext()))
				.apply();
	}

	/**
	 * The time the channel config was last pulled: the same record as getLastFetchTime.
	 */
	public static long getLastCheckTime() {
		return getLastFetchTime();
	}

	/**
	 * The tags set so far (setTag, setTagList), in name order; empty when there are none.
	 */
	public static synchronized List<String> getTagList() {
		SharedPreferences prefs = prefs();
		if (prefs == null) {
			return new ArrayList<String>();
		}
		// A copy is taken because the set that getStringSet returns must not be modified.
		List<String> tags = new ArrayList<String>(
				prefs.getStringSet(KEY_TAGS, Collections.<String>emptySet()));
		// Sorted so the order does not depend on the stored set's iteration order.
		Collections.sort(tags);
		return tags;
	}

	/**
	 * Adds a tag to the kept tags; null and "" are ignored.
	 */
	public static void setTag(String tag) {
		addTags(tag);
	}

	/**
	 * Adds each tag to the kept tags; null and "" entries are ignored.
	 */
	public static void setTagList(String[] tags) {
		if (tags != null) {
			addTags(tags);
		}
	}

	/**
	 * The app's version code before the current one, recorded by init when the version code
	 * changed; 0 on an install that has not changed version. (Its callers compare it with a
	 * version code and report it as the last version code.)
	 */
	public static long getCollectedSince() {
		return getLong(KEY_LAST_VERSION_CODE, 0L);
	}

	/**
	 * The app's version code recorded by init, the one the last install or upgrade brought; 0
	 * before init.
	 */
	public static int getUpgradeVersion() {
		// Stored as a long. The int versionCode it came from fits back into an int.
		return (int) getLong(KEY_VERSION_CODE, 0L);
	}

	/**
	 * Milliseconds since init ran in this process; 0 before.
	 */
	public static long getElapsedTime() {
		return initialized ? SystemClock.elapsedRealtime() - startedAt : 0L;
	}

	/**
	 * A number kept under the key (whether written by putLong or putInt); def when there is none.
	 */
	public static long getLong(String key, long def) {
		SharedPreferences prefs = prefs();
		return prefs != null ? readLong(prefs, key, def) : def;
	}

	/**
	 * Keeps a number under the key.
	 */
	public static void putLong(String key, long value) {
		SharedPreferences prefs = prefs();
		if (prefs != null) {
			prefs.edit().putLong(key, value).apply();
		}
	}

	/**
	 * True when a number other than 0 is kept under the key.
	 */
	public static boolean isSet(String key) {
		return getLong(key, 0L) != 0L;
	}

	/**
	 * The count kept under the key (the same number getLong reads); def when there is none.
	 */
	public static int getCount(String key, long def) {
		return (int) getLong(key, def);
	}

	/**
	 * Keeps a count under the key, as the same number getLong reads.
	 */
	public static void putInt(String key, int value) {
		putLong(key, value);
	}

	/**
	 * A text kept under the key; def when there is none.
	 */
	public static String getString(String key, String def) {
		SharedPreferences prefs = prefs();
		if (prefs == null) {
			return def;
		}
		// Read through getAll, so a value of another type gives def instead of a
		// ClassCastException.
		Object value = prefs.getAll().get(key);
		return value instanceof String ? (String) value : def;
	}

	/**
	 * True: crash reports go to the primary host. Nothing in the SDK selects the other one.
	 */
	public static boolean usePrimaryHost() {
		return true;
	}

	/**
	 * Keeps the stats bundle provider the cloud config part hands over; nothing reads it yet.
	 */
	public static void setBundleProvider(Object provider) {
		bundleProvider = provider;
	}

	private static SharedPreferences prefs() {
		Context context = ContextHolder.getContext();
		// With no context this returns null, and the callers fall back to their defaults.
		return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
	}

	private static long readLong(SharedPreferences prefs, String key, long def) {
		Object value = prefs.getAll().get(key);
		// Accepts Integer and Long alike, so values written by putInt or putLong read the same.
		return value instanceof Number ? ((Number) value).longValue() : def;
	}

	/**
	 * Synchronized so two first calls cannot create and store two different ids.
	 */
	private static synchronized String obtainId(String key) {
		SharedPreferences prefs = prefs();
		if (prefs == null) {
			return "";
		}
		String id = prefs.getString(key, null);
		if (id == null || id.length() == 0) {
			// 32 hex characters: a random UUID with its dashes removed.
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(key, id).apply();
		}
		return id;
	}

	private static synchronized void addTags(String... tags) {
		SharedPreferences prefs = prefs();
		if (prefs == null) {
			return;
		}
		// A new set, because the set that getStringSet returns must not be modified.
		Set<String> kept = new HashSet<String>(
				prefs.getStringSet(KEY_TAGS, Collections.<String>emptySet()));
		boolean changed = false;
		for (String tag : tags) {
			if (tag != null && tag.length() > 0) {
				changed |= kept.add(tag);
			}
		}
		// Writes only when at least one tag was new.
		if (changed) {
			prefs.edit().putStringSet(KEY_TAGS, kept).apply();
		}
	}
}
