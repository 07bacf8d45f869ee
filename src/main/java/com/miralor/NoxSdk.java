/*
 * Entry point that hands the application and config to the update manager once per process; later
 * initialize calls return at once, whatever config they pass.
 */
package com.miralor;

import android.app.Application;

import app.notify.UpdateManager;

/**
 * Nox SDK 入口类
 */
public class NoxSdk {

	private static boolean initialized;

	private NoxSdk() {
	}

	/**
	 * 初始化Nox SDK
	 */
	public static void initialize(final Application application,
	                              final NoxUpdateConfig config) {
		synchronized (NoxSdk.class) {
			if (initialized) {
				return;
			}
			// The flag is set before init runs, so a failing init is never retried by a later
			// call.
			initialized = true;
		}

		UpdateManager.getInstance()
				.init(application, config);
	}
}
