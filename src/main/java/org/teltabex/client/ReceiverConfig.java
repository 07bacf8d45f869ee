package org.teltabex.client;

/** What the activation receiver tells the app (XrgManager.setReceiver). */
public interface ReceiverConfig {

	/** Called after each answered config fetch, with whether the install is activated. */
	void onActivateSuccess(boolean result);
}
