/*
 * Persists usage statistics in the shared preferences file: session and page time totals,
 * per-activity visit intervals, first-use timestamps, and version and opt-in flags. Page times are
 * keyed by page name plus a suffix, and the names are kept in a separate string set so they can be
 * listed later. Activity intervals are string sets of "start;stop" entries keyed by class name
 * plus a suffix, found again by scanning all keys. The snapshot and report methods treat totals
 * above four hours (14400000 ms) as implausible and reset the stored data.
 */
package app.stats2;

import android.content.SharedPreferences;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存所有相关的持久化数据
 *
 */
public class StatsStore{

	/**
	 * Key in the page snapshot that carries the summed time of all pages.
	 */
	private final static String VISIBLE_NAME = "app_visible";
	
	
	/**
	 * Appended to a page name to form that page's time key; for example, "home" is stored under
	 * "home_p_t_c_s".
	 */
	final static String PAGE_COUNT_SUFFIX = "_p_t_c_s";	
	/**
	 * Keys ending in this suffix are treated as activity interval sets by the clearing and report
	 * code, so no other key may end with it.
	 */
	final static String ACTIVITY_INTERVALS_TIMES_SUFFIX = "_a_l_t_c_s";
	

	/**
	 * Zeroes three counters in one edit so they are written together.
	 */
	public static void resetSessionCounters(){
		SharedPreferences.Editor edit = PrefsHelper.getEditor();
		edit.putLong("l_s_u_t", 0);
		edit.putLong("l_e_u_t", 0);
		edit.putInt("_count_hb_t", 0);
		edit.apply();
	}
	
	public static void setLastVersionCode(int ver){
		PrefsHelper.putInt("l_v_c", ver);
	}
	
	//adds to the stored session time
	public static void addSessionTime(long millis){
		SharedPreferences.Editor editor = PrefsHelper.getEditor();
		// Reads the total from the stored prefs, not the editor, and writes back the sum; for
		// example, 60000 stored plus 5000 stores 65000.
		long total = PrefsHelper.getLong("s_k_s_o_t_i_m", 0);
		total += millis;
		editor.putLong("s_k_s_o_t_i_m", total);
		editor.apply();
	}

	//adds to the time recorded for a given page.
	public static void recordPageTime(String pageName, long timeInMillis){
		SharedPreferences.Editor edit = PrefsHelper.getEditor();
		long total = getPageCount(pageName);
		total += timeInMillis;
		edit.putLong(pageName + PAGE_COUNT_SUFFIX, total);
		
		//keep track of the name.
		Set<String> names = PrefsHelper.getStringSet("_p_n_s", Collections.synchronizedSet(new HashSet<String>()));
		// SharedPreferences forbids modifying the set returned by getStringSet, so a copy is
		// edited and stored.
		Set<String> newNames = new HashSet<String>(names);
		newNames.add(pageName);
		edit.putStringSet("_p_n_s", newNames);
		edit.apply();
	}
	
	
	public static void recordActivityInterval(String clsName, long start, long stop){
		SharedPreferences.Editor editor = PrefsHelper.getEditor();
		Set<String> intervals = PrefsHelper.getStringSet(clsName + ACTIVITY_INTERVALS_TIMES_SUFFIX, Collections.synchronizedSet(new HashSet<String>()));
		Set<String> newIntervals = new HashSet<String>(intervals);
		// Each interval is stored as "start;stop", and because it is a set, an identical interval
		// recorded twice is kept once.
		newIntervals.add(start + ";" + stop);
		editor.putStringSet(clsName + ACTIVITY_INTERVALS_TIMES_SUFFIX, newIntervals);
		editor.apply();
	}

	public static void setMessageEnabled(String name, boolean enabled){
		PrefsHelper.putBoolean(name + "_m_e_s", enabled);
	}
	
	public static void setOptedIn(boolean optedIn){
		PrefsHelper.putBoolean("i_o_u", optedIn);
	}
	
	public static boolean isMessageEnabled(String name){
		return PrefsHelper.getBoolean(name + "_m_e_s", false);
	}
	
	public static int getLastVersionCode(){
		return PrefsHelper.getInt("l_v_c", 0);
	}
	
	public static void setLastSessionClearTime(long newTime){
		PrefsHelper.putLong("s_k_l_l_c_t", newTime);
	}
	
	public static void setPromptShown(String name, boolean shown){
		PrefsHelper.putBoolean(name + "_m_s_p_s", shown);
	}
	
	public static boolean isPromptShown(String name){
		// Defaults to true, so a name with no stored value counts as already shown.
		// isMessageEnabled, by contrast, defaults to false.
		return PrefsHelper.getBoolean(name + "_m_s_p_s", true);
	}
	
	public static long getFirstAppUseTime(){
		return PrefsHelper.getLong("l_d_t_f_a_u", 0);
	}
	
	private static long getPageCount(String pageName){
		return PrefsHelper.getLong(pageName + PAGE_COUNT_SUFFIX, 0);
	}
	
	
	/**
	 * Each call overwrites the stored time. A getter result of 0 means the time was never
	 * recorded.
	 */
	public static void recordFirstAppUse(){
		PrefsHelper.putLong("l_d_t_f_a_u", System.currentTimeMillis());
	}
	
	public static long getFirstActivityTime(){
		return PrefsHelper.getLong("l_d_t_f_a_l", 0);
	}
	
	public static void recordFirstActivity(){
		PrefsHelper.putLong("l_d_t_f_a_l", System.currentTimeMillis());
	}
	
	public static void recordFirstSessionOfDay(){
		PrefsHelper.putLong("l_d_t_f_s_o_t", System.currentTimeMillis());
	}
	
	public static long getFirstSessionOfDay(){
		return PrefsHelper.getLong("l_d_t_f_s_o_t", 0);
	}

	
	public static void clearPageCounts(){
		SharedPreferences.Editor edit = PrefsHelper.getEditor();
		Set<String> names = PrefsHelper.getStringSet("_p_n_s", Collections.synchronizedSet(new HashSet<String>()));
		// Page names stay in the name set; only their times are zeroed.
		for(String name:names){
			edit.putLong(name + PAGE_COUNT_SUFFIX, 0);
		}
		edit.apply();
	}

	public static Map<String, Long> getPageCountsSnapshot(){
		Map<String, Long> snapshot = new ConcurrentHashMap<String, Long>();
		Set<String> names = PrefsHelper.getStringSet("_p_n_s", Collections.synchronizedSet(new HashSet<String>()));
		//copy into our map, and find the amount of time (for app visible)
		long total = 0;
		for(String name:names){
			long time = PrefsHelper.getLong(name + PAGE_COUNT_SUFFIX, 0);
			// Snapshot keys keep the suffix, for example "home_p_t_c_s", while the summed time
			// goes under VISIBLE_NAME.
			snapshot.put(name + PAGE_COUNT_SUFFIX, time);
			total += time;
		}
		// Above four hours, all page times are zeroed and the snapshot then holds only
		// VISIBLE_NAME with 0.
		if (total > 14400000L){
			//total is implausible, reset
			clearPageCounts();
			snapshot.clear(); //remove everything
			total = 0;
		}
		//add to map:
		snapshot.put(VISIBLE_NAME, total);
		return snapshot;
	}
	
    public static long getSessionTime(){
    	return PrefsHelper.getLong("s_k_s_o_t_i_m", 0);
    }
	
    public static void resetSessionTime(){
    	PrefsHelper.putLong("s_k_s_o_t_i_m", 0);
    }
    
    public static void clearActivityIntervals(){
    	SharedPreferences.Editor editor = PrefsHelper.getEditor();
    	Map<String, ?> all = PrefsHelper.getPrefs().getAll();
		// getAll is read once. Removals collect in one editor and take effect together at apply().
		if (all == null) return;
    	Set<?> entries = all.entrySet();
    	for(Object entry:entries){
    		String key = (String)((Map.Entry<?,?>)entry).getKey();
	    	if (key.endsWith(ACTIVITY_INTERVALS_TIMES_SUFFIX)){
	    		editor.remove(key);
	    	}
    	}
    	editor.apply();
    }
    
	public static Pair<Long, HashMap<String, Long>> getActivityIntervalsReport() {

		Map<String, ?> prefs = PrefsHelper.getPrefs().getAll();
		// Returns null when the file is empty or when no key carries the interval suffix.
		if (prefs == null || prefs.size() == 0) return null;
		Set<?> prefEntries = prefs.entrySet();
		List<Map.Entry<?,?>> entries = new ArrayList<Map.Entry<?, ?>>(5);
		for (Object prefEntry : prefEntries) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) prefEntry;
			String key = (String) entry.getKey();
			if (key.endsWith(ACTIVITY_INTERVALS_TIMES_SUFFIX)) {
				entries.add(entry);
			}
		}
		
		if (entries.size() == 0)
			return null;

		HashMap<String, Long> activityMap = new HashMap<String, Long>(5);
		Set<String> intervals;
		List<Long> times;
		List<Long> all = new ArrayList<Long>(20);
		String key;

		for (Object e: entries) {
			@SuppressWarnings("unchecked")
			Map.Entry<String,?> entry = (Map.Entry<String, ?>)e;
			key = entry.getKey();
			// Values under these keys are the string sets written by recordActivityInterval.
			intervals = (Set<String>) entry.getValue();
			if (intervals.size() == 0) continue;//skip empty sets.

			// Strips the suffix to recover the class name.
			String clazz = key.substring(0, key.length()
					- ACTIVITY_INTERVALS_TIMES_SUFFIX.length());

			times = new ArrayList<Long>();
			for (String interval : intervals) {
				String[] parts = interval.split(";");
				// Each entry must hold two numbers separated by ';'.
				long start = Long.parseLong(parts[0]);
				long end = Long.parseLong(parts[1]);
				times.add(start);//时间间隔。
				times.add(end);
			}
			// Union length for this class alone. A class above four hours is left out of both the
			// map and the overall total.
			long total = computeIntervalTotal(times);
			
			//check if this is accurate.
			if (total > 14400000L){
				//ignore
				continue;
			}
			
			// Times of all kept classes are merged, so overlapping visits to different classes
			// count once in the overall total.
			all.addAll(times);
			activityMap.put(clazz, total);
		}
		long total = computeIntervalTotal(all);
		// An overall union above four hours clears every stored interval and reports 0, but the
		// per-class map is still returned.
		if (total > 14400000L){
			clearActivityIntervals();
			total = 0;
		}
		
		return new Pair<Long, HashMap<String, Long>>(total, activityMap);
	}
	
    

    //takes alternating begin/end times and returns the combined length of their union.
    private static long computeIntervalTotal(List<Long> times){
    	// Needs begin/end pairs. An empty or odd-length list gives 0.
    	if (times.size() % 2 != 0 || times.size() == 0){
    		return 0;// skip all.
    	}
    	
    	List<Long> begins = new ArrayList<Long>();
    	List<Long> ends = new ArrayList<Long>();
    	int count = times.size();
    	for(int i=0; i<count; i++){
    		if (i % 2 == 0){
    			begins.add(times.get(i));
    		}
    		else{
    			ends.add(times.get(i));
    		}
    	}
    	List<Pair<Long, Long>> pairs = new ArrayList<Pair<Long,Long>>(begins.size());
    	for(int i=0; i<begins.size(); i++){
    		pairs.add(Pair.create(begins.get(i), ends.get(i)));
    	}
    	// Sorted by begin only. Equal begins keep their relative order, since Collections.sort is
    	// stable.
    	Collections.sort(pairs, new Comparator<Pair<Long,Long>>() {
			@Override
			public int compare(Pair<Long, Long> lhs, Pair<Long, Long> rhs) {
				return lhs.first.equals(rhs.first) ? 0 : (lhs.first > rhs.first ? 1 : -1);
			}
		});
    	
    	begins.clear();
    	ends.clear();
    	
    	long runningEnd = 0;
    	// ends holds the running maximum end so far, which keeps a nested interval from extending the
    	// union backwards.
    	for(Pair<Long, Long> pair:pairs){
    		begins.add(pair.first);
    		if (pair.second > runningEnd){
    			runningEnd = pair.second;
    		}
    		ends.add(runningEnd);
    	}
    	
    	//now add up all the end - begin
    	count = begins.size();
    	// Sums running end minus begin for each pair. This counts overlapping stretches more than
    	// once, and the next loop subtracts them.
    	long total = 0;
    	for (int i=0; i<count; i++){
    		total += (ends.get(i) - begins.get(i));
    	}
    	ends.remove(ends.size()-1);
    	begins.remove(0);
    	count = begins.size();
    	long overlap = 0;
    	for (int i=0; i<count; i++){
    		// A negative gap between a begin and the running end before it is the doubly counted
    		// length. For example, [0,10] and [5,15] give running ends 10 and 15, a sum of
    		// 10+10=20, a gap of 5-10=-5, and a result of 15. A nested [0,20] and [5,10] give a
    		// sum of 20+15=35, a gap of -15, and a result of 20.
    		long dist = begins.get(i) - ends.get(i);
    		if (dist < 0){
    			overlap+=dist;
    		}
    	}
    	
    	total = total + overlap;
    	
    	return total;
    }
    
    
	public static boolean isOptedIn(){
		// Opted in unless false was explicitly stored.
		return PrefsHelper.getBoolean("i_o_u", true);
	}
	
	public static long getLastSessionClearTime(){
		return PrefsHelper.getLong("s_k_l_l_c_t", 0);
	}
    

}
