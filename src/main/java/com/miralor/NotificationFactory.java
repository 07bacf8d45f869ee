/*
 * Builds the update notification for an AppInfo and gives the minimum time between two
 * notifications.
 */
package com.miralor;

import android.app.Notification;
import android.content.Context;

import app.market.AppInfo;

/**
 * 通知创建者
 */
public interface NotificationFactory {
	Notification createNotification(Context context, AppInfo appInfo);

	/**
	 * 获取两次通知之间的间隔时间，单位毫秒
	 */
	long getPopupIntervalMs();
}
