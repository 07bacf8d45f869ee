/*
 * Receives callbacks from video playback: either a URL or an action name with its parameters.
 */
package com.mintegral.msdk.videocommon.callback;

public interface VideoEventListener {

	void onCallbackUrl(String url);

	void onCallbackEvent(String action, String params);
}
