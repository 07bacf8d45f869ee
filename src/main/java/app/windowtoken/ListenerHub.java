package app.windowtoken;

import org.zalronor.crash.CrashListener;
import org.zalronor.crash.DataCollector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each crash to the registered listeners: any SKIP or EXIT among their answers is its own
 * answer (EXIT first).
 */
public class ListenerHub extends DataCollector implements CrashListener {
	/**
	 * Copy-on-write lets a crash iterate while another thread adds a listener; a listener added
	 * meanwhile misses that crash.
	 */
	private final List<CrashListener> listeners = new CopyOnWriteArrayList<>();

	public void addListener(CrashListener listener) {
		listeners.add(listener);
	}

	public CrashListener getListener() {
		return this;
	}

	@Override
	public Action onCrash(Thread thread, Throwable throwable) {
		Action result = Action.CONTINUE;
		// Every listener is asked, even after one answers EXIT.
		for (CrashListener listener : listeners) {
			Action action = listener.onCrash(thread, throwable);
			// EXIT always wins; SKIP replaces only CONTINUE, e.g. SKIP, EXIT, SKIP gives EXIT.
			if (action == Action.EXIT || (action == Action.SKIP && result == Action.CONTINUE)) {
				result = action;
			}
		}
		return result;
	}
}
