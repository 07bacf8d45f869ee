/*
 * Callback invoked with a context and an AppInfo to start installing that app.
 */
package com.miralor;

import android.content.Context;

import app.market.AppInfo;

/**
 * 触发安装的回调
 */
public interface InstallTrigger {
	public void trigger(Context context, AppInfo appInfo);
}
