/*
 * Decides whether an event is reported. shouldSample draws a random percentage whose threshold
 * depends on the importance group and on whether the current minute falls in the TimeWindows
 * special window. The remaining methods ask SampleBucket about fixed bucket sizes.
 */
package app.stats2;

import android.content.Context;

import app.device.SampleBucket;

import java.util.Random;

public class Sampler {

	/**
	 * One shared generator serves every call.
	 */
	private static Random random = new Random();
	
	public static boolean shouldSample(int importanceGroup){
		
		//groups other than 1, 2 and 3 are always sampled.
		boolean sampled = true;

		// Inside the window (minutes 0–9 and 30–39) each group's rate is a quarter of its rate
		// outside; for example, group 2 drops from 40% to 10%.
		boolean inWindow = TimeWindows.isInSpecialMinuteWindow();

		if (inWindow){
			// nextInt(100) + 1 ranges over 1..100, so "<= 5" is true for exactly 5 of the 100
			// equally likely values. The other thresholds work the same way.
			if (importanceGroup == 1){
				//5%
				sampled =  ( random.nextInt(100) + 1 <= 5 );
			}
			else if (importanceGroup == 2){
				//10%
				sampled = (random.nextInt(100) + 1 <= 10);
			}
			else if (importanceGroup == 3){
				//10%
				sampled = (random.nextInt(100) + 1 <= 10);
			}
			


		}
		else{
			if (importanceGroup == 1){
				//20%
				sampled = (random.nextInt(100) + 1 <= 20);
			}
			else if (importanceGroup == 2){
				//40%
				sampled = (random.nextInt(100) + 1 <= 40);
			}
			else if (importanceGroup == 3){
				//40%
				sampled = (random.nextInt(100) + 1 <= 40);
			}
		}
		
		return sampled;
	}

	/**
	 * These delegate with bucket sizes 10, 10, 20, 100, 1 and 1. The plain and Alt variants for 10
	 * and for 1 ask for the same bucket.
	 */
	public static boolean isTenSampled(Context context){
		return SampleBucket.isInBucket(context, 10);
	}
	
	public static boolean isTenSampledAlt(Context context){
		return SampleBucket.isInBucket(context, 10);
	}
	
	public static boolean isTwentySampled(Context context){
		return SampleBucket.isInBucket(context, 20);
	}
	
	public static boolean isHundredSampled(Context context){
		return SampleBucket.isInBucket(context, 100);
	}
	
	public static boolean isOneSampled(Context context){
		return SampleBucket.isInBucket(context,  1);
	}
	
	public static boolean isOneSampledAlt(Context context){
		return SampleBucket.isInBucket(context, 1);
	}
	
	
}
