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
	 * Key under which the snapshot stores the total visible time across all pages.
	 */
	private final static String VISIBLE_NAME = "app_visible";
	
	
	final static String PAGE_COUNT_SUFFIX = "_p_t_c_s";	
	final static String ACTIVITY_INTERVALS_TIMES_SUFFIX = "_a_l_t_c_s";
	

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
		long lt = PrefsHelper.getLong("s_k_s_o_t_i_m", 0);
		lt += millis;
		editor.putLong("s_k_s_o_t_i_m", lt);
		editor.apply();
	}

	//adds to the time recorded for a given page.
	public static void recordPageTime(String pageName, long timeInMillis){
		SharedPreferences.Editor edit = PrefsHelper.getEditor();
		long lt = getPageCount(pageName);
		lt += timeInMillis;
		// Per-page time is stored under the page name plus a suffix. The page name is also added
		// to "_p_n_s" so the totals can be listed later.
		edit.putLong(pageName + PAGE_COUNT_SUFFIX, lt);
		
		//keep track of the name.
		Set<String> ns = PrefsHelper.getStringSet("_p_n_s", Collections.synchronizedSet(new HashSet<String>()));
		// A fresh set is written because SharedPreferences must not see its returned set modified
		// in place.
		Set<String> ns2 = new HashSet<String>(ns);
		ns2.add(pageName);
		edit.putStringSet("_p_n_s", ns2);
		edit.apply();
	}
	
	
	/**
	 * Each interval is stored as the text "start;stop" in a per-class set. Identical intervals
	 * collapse into one entry.
	 */
	public static void recordActivityInterval(String clsName, long start, long stop){
		SharedPreferences.Editor editor = PrefsHelper.getEditor();
		Set<String> tms = PrefsHelper.getStringSet(clsName + ACTIVITY_INTERVALS_TIMES_SUFFIX, Collections.synchronizedSet(new HashSet<String>()));
		Set<String> ntms = new HashSet<String>(tms);
		ntms.add(start + ";" + stop);
		editor.putStringSet(clsName + ACTIVITY_INTERVALS_TIMES_SUFFIX, ntms);
		editor.apply();
	}

	public static void setMessageEnabled(String m, boolean enab){
		PrefsHelper.putBoolean(m + "_m_e_s", enab);
	}
	
	public static void setOptedIn(boolean optedIn){
		PrefsHelper.putBoolean("i_o_u", optedIn);
	}
	
	public static boolean isMessageEnabled(String m){
		return PrefsHelper.getBoolean(m + "_m_e_s", false);
	}
	
	public static int getLastVersionCode(){
		return PrefsHelper.getInt("l_v_c", 0);
	}
	
	public static void setLastSessionClearTime(long newTime){
		PrefsHelper.putLong("s_k_l_l_c_t", newTime);
	}
	
	public static void setPromptShown(String s, boolean b){
		PrefsHelper.putBoolean(s + "_m_s_p_s", b);
	}
	
	public static boolean isPromptShown(String s){
		// The default is true, so a prompt counts as shown until it is explicitly set to false.
		return PrefsHelper.getBoolean(s + "_m_s_p_s", true);
	}
	
	public static long getFirstAppUseTime(){
		return PrefsHelper.getLong("l_d_t_f_a_u", 0);
	}
	
	private static long getPageCount(String pageName){
		return PrefsHelper.getLong(pageName + PAGE_COUNT_SUFFIX, 0);
	}
	
	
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

	
	/**
	 * Page times are set to zero but the names stay in "_p_n_s".
	 */
	public static void clearPageCounts(){
		SharedPreferences.Editor edit = PrefsHelper.getEditor();
		Set<String> ns = PrefsHelper.getStringSet("_p_n_s", Collections.synchronizedSet(new HashSet<String>()));
		for(String n:ns){
			edit.putLong(n + PAGE_COUNT_SUFFIX, 0);
		}
		edit.apply();
	}

	public static Map<String, Long> getPageCountsSnapshot(){
		Map<String, Long> rt = new ConcurrentHashMap<String, Long>();
		Set<String> ns = PrefsHelper.getStringSet("_p_n_s", Collections.synchronizedSet(new HashSet<String>()));
		//copy into our map, and find the amount of time (for app visible)
		long ts = 0;
		for(String n:ns){
			long t = PrefsHelper.getLong(n + PAGE_COUNT_SUFFIX, 0);
			rt.put(n + PAGE_COUNT_SUFFIX, t);
			ts += t;
		}
		// 14400000 ms is 4 hours. A larger total is treated as corrupt, so every page count is
		// zeroed and only the visible total (0) is returned.
		if (ts > 14400000L){
			//total is implausible, reset
			clearPageCounts();
			rt.clear(); //remove everything
			ts = 0;
		}
		//add to map:
		rt.put(VISIBLE_NAME, ts);
		return rt;
	}
	
    public static long getSessionTime(){
    	return PrefsHelper.getLong("s_k_s_o_t_i_m", 0);
    }
	
    public static void resetSessionTime(){
    	PrefsHelper.putLong("s_k_s_o_t_i_m", 0);
    }
    
    public static void clearActivityIntervals(){
    	SharedPreferences.Editor editor = PrefsHelper.getEditor();
    	// Removes every key ending in the interval suffix, whatever the class.
    	Map<String, ?> v = PrefsHelper.getPrefs().getAll();
		if (v == null) return;
    	Set<?> entries = v.entrySet();
    	for(Object entry:entries){
    		String key = (String)((Map.Entry<?,?>)entry).getKey();
	    	if (key.endsWith(ACTIVITY_INTERVALS_TIMES_SUFFIX)){
	    		editor.remove(key);
	    	}
    	}
    	editor.apply();
    }
    
	/**
	 * Returns the union time over all classes together with the per-class union times, or null
	 * when nothing is stored. Classes whose own total exceeds 4 hours are left out of both.
	 */
	public static Pair<Long, HashMap<String, Long>> getActivityIntervalsReport() {

		Map<String, ?> v = PrefsHelper.getPrefs().getAll();
		if (v == null || v.size() == 0) return null;
		Set<?> ks = v.entrySet();
		List<Map.Entry<?,?>> entries = new ArrayList<Map.Entry<?, ?>>(5);
		for (Object k : ks) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) k;
			String key = (String) entry.getKey();
			if (key.endsWith(ACTIVITY_INTERVALS_TIMES_SUFFIX)) {
				entries.add(entry);
			}
		}
		
		if (entries.size() == 0)
			return null;

		HashMap<String, Long> activityMap = new HashMap<String, Long>(5);
		Set<String> tms;
		List<Long> ins;
		List<Long> all = new ArrayList<Long>(20);
		String key;

		for (Object e: entries) {
			@SuppressWarnings("unchecked")
			Map.Entry<String,?> entry = (Map.Entry<String, ?>)e;
			key = (String) entry.getKey();
			tms = (Set<String>) entry.getValue();
			// The value is cast to a string set. A non-set value under this suffix would throw
			// here.
			if (tms.size() == 0) continue;//skip empty sets.

			String clazz = key.substring(0, key.length()
					- ACTIVITY_INTERVALS_TIMES_SUFFIX.length());

			ins = new ArrayList<Long>();
			for (String s : tms) {
				String[] sp = s.split(";");
				// Each entry must hold two longs separated by ';', or parsing throws.
				long start = Long.parseLong(sp[0]);
				long end = Long.parseLong(sp[1]);
				ins.add(start);//时间间隔。
				ins.add(end);
			}
			long total = computeIntervalTotal(ins);
			
			//check if this is accurate.
			if (total > 14400000L){
				//ignore
				continue;
			}
			
			all.addAll(ins);
			activityMap.put(clazz, total);
		}
		// Intervals from different classes may overlap, so the overall total is the union, not the
		// sum of the class totals.
		long total = computeIntervalTotal(all);
		// A combined total over 4 hours wipes every stored interval and reports 0.
		if (total > 14400000L){
			clearActivityIntervals();
			total = 0;
		}
		
		return new Pair<Long, HashMap<String, Long>>(total, activityMap);
	}
	
    

    //takes alternating begin/end times and returns the combined length of their union.
    private static long computeIntervalTotal(List<Long> ts){
    	// An odd or empty list cannot form begin/end pairs, so the result is 0.
    	if (ts.size() % 2 != 0 || ts.size() == 0){
    		return 0;// skip all.
    	}
    	
    	List<Long> b = new ArrayList<Long>();
    	List<Long> e = new ArrayList<Long>();
    	int s = ts.size();
    	for(int i=0; i<s; i++){
    		if (i % 2 == 0){
    			b.add(ts.get(i));
    		}
    		else{
    			e.add(ts.get(i));
    		}
    	}
    	List<Pair<Long, Long>> p = new ArrayList<Pair<Long,Long>>(b.size());
    	for(int i=0; i<b.size(); i++){
    		p.add(Pair.create(b.get(i), e.get(i)));
    	}
    	Collections.sort(p, new Comparator<Pair<Long,Long>>() {
			@Override
			public int compare(Pair<Long, Long> lhs, Pair<Long, Long> rhs) {
				return lhs.first.equals(rhs.first) ? 0 : (lhs.first > rhs.first ? 1 : -1);
			}
		});
    	
    	b.clear();
    	e.clear();
    	
    	long t = 0;
    	// e holds the running maximum end so far, which keeps a nested interval from extending the
    	// union backwards.
    	for(Pair<Long, Long> pp:p){
    		b.add(pp.first);
    		if (pp.second > t){
    			t = pp.second;
    		}
    		e.add(t);
    	}
    	
    	//now add up all the end - begin
    	s = b.size();
    	t = 0;
    	for (int i=0; i<s; i++){
    		t += (e.get(i) - b.get(i));
    	}
    	// Pairs each begin with the previous running end. A negative gap is an overlap and is
    	// subtracted.
    	e.remove(e.size()-1);
    	b.remove(0);
    	s = b.size();
    	long h = 0;
    	for (int i=0; i<s; i++){
    		long dist = b.get(i) - e.get(i);
    		if (dist < 0){
    			h+=dist;
    		}
    	}
    	
    	t = t + h;
    	
    	return t;
    }
    
    
	/**
	 * The default is true, so users count as opted in until it is explicitly set to false.
	 */
	public static boolean isOptedIn(){
		return PrefsHelper.getBoolean("i_o_u", true);
	}
	
	public static long getLastSessionClearTime(){
		return PrefsHelper.getLong("s_k_l_l_c_t", 0);
	}
    

}
