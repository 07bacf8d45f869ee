/*
 * Opens a link for an AppInfo and reports whether it was handled, using two strategies that each
 * fire an ACTION_VIEW intent in a new task. UrlIntentHandler acts only on embedded links and opens
 * the app's own URL. StringUrlHandler acts only on market links and opens the passed location
 * instead. Both return false, rather than throwing, when no activity accepts the intent.
 */
package com.miralor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.market.AppInfo;

/**
 * 跳转到 AppInfo 中相关链接的处理器
 */
@SuppressLint("LongLogTag")
public interface DeepLinkHandler {
	boolean handle(Context context, AppInfo app, String location);

	public class UrlIntentHandler implements DeepLinkHandler {

		@Override
		public boolean handle(Context context, AppInfo app, String location) {
			if (app.isEmbeddedLink()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(app.getUrl()));

				// NEW_TASK is required because the Context may not be an Activity, and starting an
				// activity from a non-activity context without it throws.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
					return true;
				} catch (Exception e) {
					return false;
				}
			}
			return false;
		}
	}

	public class StringUrlHandler implements DeepLinkHandler {
		@Override
		public boolean handle(Context context,
													AppInfo app,
													String location) {
			if (app.isMarketLink()) {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse(location));

				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try {
					context.startActivity(marketIntent);
					return true;
				} catch (Exception e) {
					return false;
				}
			}
			return false;
		}
	}
}
