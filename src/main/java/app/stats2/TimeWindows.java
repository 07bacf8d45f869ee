package app.stats2;

import android.content.Context;

import org.alex.analytics.AnalyticsConstants;

import java.util.Calendar;

public class TimeWindows {
	
	/**
	 * Minute 30 is included, so the "first half" covers minutes 0 to 30 inclusive.
	 */
	public static boolean isFirstHalfOfHour(){
		
		boolean r = false;
		
		try{
			Calendar c = Calendar.getInstance();
			int i = c.get(Calendar.MINUTE);
			if ( (i>=0) && (i<=30) ){
				r = true;
			}
		}
		catch (Exception e){

		}
		
		return r;		
	}
	
	public static boolean isRecentlyInstalled(Context context){
		//check if the app was installed recently:
		long l = PackageUtils.getFirstInstallTime(context);
		// If the install time is unknown (0), the difference is huge and the app never counts as
		// recently installed.
		return ((System.currentTimeMillis() - l) < AnalyticsConstants.MAX_INTERVAL_MILLISECOND_FOR_JUST_INSTALL.getValue());
	}
	
	/**
	 * True for minutes 0 to 9 and 30 to 39, which is 20 of every 60 minutes.
	 */
	static boolean isInSpecialMinuteWindow(){
		boolean r = false;
		Calendar c;
		try{
			c = Calendar.getInstance();
			int i = c.get(Calendar.MINUTE);
			if ( ((i>=0) && (i<=9)) || ((i>=30) && (i<=39)) ){
				r = true;
			}
		}
		catch(Exception e){
			r = false;
		}		
		return r;
	}
	
	

}
