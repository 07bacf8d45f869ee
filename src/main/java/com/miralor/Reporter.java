package com.miralor;

/**
 * Host hook told of each step of an update prompt (NoxUpdateConfig.getNoxReporter, null by default).
 */
public interface Reporter {
	/**
	 * The app receives one call per step of the update prompt.
	 */
	void reportApupReceived();

	void reportShown();

	void reportInstallClick();

	void reportDeepLinkClick();

	void reportGpClick();

	void onConfirm();

	void onCancel();

	void onInstall();

	void onMarketLaunch();
}
