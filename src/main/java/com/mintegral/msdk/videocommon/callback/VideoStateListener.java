/*
 * Callback for video lifecycle events; most carry a tracking URL or an error text, and onFinish
 * adds a completion flag and the total time.
 */
package com.mintegral.msdk.videocommon.callback;

public interface VideoStateListener {
    
    void onStart();

     void onError(String error);

     void onFinish(boolean completed, String url, float totalTime);

     void onLoad(String videoUrl);

     void onClick(String clickTrackingUrl);

     void onClose(String closeTrackingUrl);

     void onReward(String type);

     void onSkip(String skipTrackingUrl);

     void onVideoError(String error);
}
