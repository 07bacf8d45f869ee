/*
 * Time-of-day and install-age checks against the device's local calendar. Sampler uses the minute
 * window to throttle sampling.
 */
package app.stats2;

import android.content.Context;

import org.alex.analytics.AnalyticsConstants;

import java.util.Calendar;

public class TimeWindows {
	
	public static boolean isFirstHalfOfHour(){
		
		boolean result = false;
		
		try{
			Calendar calendar = Calendar.getInstance();
			int minute = calendar.get(Calendar.MINUTE);
			// Minutes 0 through 30 inclusive, so 31 of every 60 minutes return true. Any exception
			// leaves the result false.
			if ( (minute>=0) && (minute<=30) ){
				result = true;
			}
		}
		catch (Exception e){

		}
		
		return result;		
	}
	
	public static boolean isRecentlyInstalled(Context context){
		//check if the app was installed recently:
		long installTime = PackageUtils.getFirstInstallTime(context);
		// A failed install-time lookup gives 0, so the difference becomes the whole current millis
		// value.
		return ((System.currentTimeMillis() - installTime) < AnalyticsConstants.MAX_INTERVAL_MILLISECOND_FOR_JUST_INSTALL.getValue());
	}
	
	static boolean isInSpecialMinuteWindow(){
		boolean result = false;
		Calendar calendar;
		try{
			calendar = Calendar.getInstance();
			int minute = calendar.get(Calendar.MINUTE);
			// True for 20 of every 60 minutes: minutes 0–9 and 30–39 of the local hour.
			if ( ((minute>=0) && (minute<=9)) || ((minute>=30) && (minute<=39)) ){
				result = true;
			}
		}
		catch(Exception e){
			result = false;
		}		
		return result;
	}
	
	

}
