package app.channel;

import android.app.Application;
import android.content.Context;

/**
 * Holds the context the SDK was started with. {@link app.sdk.SdkInfo} extends this class, so the
 * context getters are also reached as {@code SdkInfo.getContext()} and so on; ChannelManager and
 * ChannelSource read the same context.
 */
public class ContextHolder {

	/**
	 * volatile, so a context attached on one thread is seen by readers on other threads without a
	 * lock.
	 */
	private static volatile Context context;

	protected ContextHolder() {
	}

	/**
	 * Keeps the application context of the given context (the context itself when it has none).
	 * A null context is ignored, so a held context is never cleared.
	 */
	protected static void attach(Context context) {
		if (context == null) {
			return;
		}
		// The application context is kept rather than an activity, so a finished activity is not
		// held for the life of the process.
		Context appContext = context.getApplicationContext();
		ContextHolder.context = appContext != null ? appContext : context;
	}

	/**
	 * The held context; null until SdkInfo.init has run in this process.
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * The application context of the held context; null until SdkInfo.init has run.
	 */
	public static Context getAppContext() {
		// The context is read once into a local, so a concurrent attach can't change it between
		// the null test and the call.
		Context held = context;
		if (held == null) {
			return null;
		}
		Context appContext = held.getApplicationContext();
		return appContext != null ? appContext : held;
	}

	/**
	 * The Application of this process; null until SdkInfo.init has run, or when the application
	 * context is not an Application.
	 */
	public static Application getApplication() {
		Context appContext = getAppContext();
		return appContext instanceof Application ? (Application) appContext : null;
	}

	/**
	 * The state of the SDK session in this process: the held context once SdkInfo.init has run,
	 * null before. Events are dropped while it is null (app.event.BaseEvent).
	 */
	public static Context getSessionState() {
		return context;
	}
}
