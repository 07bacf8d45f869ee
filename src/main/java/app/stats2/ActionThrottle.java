/*
 * Keeps the last time an action was recorded for each string key, so callers can ask how many
 * milliseconds have passed since then. Entries older than six hours (21600000 ms) count as absent.
 * Every access goes through the class monitor, and the background cleanup locks that same monitor
 * before pruning the shared map.
 */
package app.stats2;

import analytics.core.ThreadPools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ActionThrottle {

	//last recorded time per key
	private final static HashMap<String, Long> timestamps = new HashMap<String, Long>(20);
	private static long lastCleanup = System.currentTimeMillis();
	
	public synchronized static void recordTime(String key){
		timestamps.put(key, System.currentTimeMillis());
		cleanupExpired();
	}
	
	//returns the number of milliseconds since the last time for this key, or -1 if none or expired.
	public synchronized static long elapsedSince(String key){
		// The age is returned only when it is between 0 and six hours inclusive. For example, a
		// time stored 300000 ms ago returns 300000. An older entry is removed. A stored time in
		// the future, after the clock moved back, returns -1 but stays until cleanup.
		if (timestamps.containsKey(key)){
			long old = timestamps.get(key);
			long now = System.currentTimeMillis();
			if (now >= old){
				if ((now - old) <= 21600000L){
					return now - old;
				}
				timestamps.remove(key);
			}
		}
		cleanupExpired();
		return -1;
	}
	
	private synchronized static void cleanupExpired(){
		// Runs at most once every two hours and prunes on the executor, so callers holding the
		// lock do not walk the map themselves.
		if ((System.currentTimeMillis() - lastCleanup) > TimeUnit.HOURS.toMillis(2)){
			ThreadPools.executor.execute(new Runnable(){
				@Override
				public void run() {
					long now = System.currentTimeMillis();
					synchronized(ActionThrottle.class){
						Iterator<Map.Entry<String, Long>> it = timestamps.entrySet().iterator();
						while (it.hasNext()){
							Map.Entry<String, Long> entry = it.next();
							long time = entry.getValue();
							if ((time > now) || ((now - time) > 21600000L)){
								it.remove();
							}
						}
					}
				}
			});
			// Set when the task is handed to the executor, not when it finishes, so the next pass
			// waits two hours from submission.
			lastCleanup = System.currentTimeMillis();			
		}
	}
	
}
