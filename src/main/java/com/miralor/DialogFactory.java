/*
 * Builds the update dialog for an AppInfo and lets callers register listeners for the dialog's
 * show, dismiss, click and cancel events. It also supplies the minimum time between two dialogs.
 */
package com.miralor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import app.market.AppInfo;

/**
 * 对话框创建者
 */
public interface DialogFactory {
	Dialog createDialog(Activity activity, AppInfo app);

	void addShowListener(ContextListener<Context> listener);

	void addDismissListener(ContextListener<Context> listener);

	void addClickListener(ContextListener<Context> listener);

	void addCancelListener(ContextListener<Context> listener);

	/**
	 * 获取两次弹框之间的间隔时间，单位毫秒
	 */
	long getPopupIntervalMs();
}
