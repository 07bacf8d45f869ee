/*
 * Static entry points: init tracks an empty action, setConfig passes the client configuration to
 * ReferrerManager's instance, and setReceiver hands receiver settings over.
 */
package org.teltabex.client;

import app.device.poll.ReferrerManager;

import org.teltabex.xrg.receiver.XrgReceiver;

public class XrgManager {

	public static void init() {
		ReferrerManager.trackAction("");
	}
	
	public static void setReceiver(ReceiverConfig config) {
		XrgReceiver.setConfig(config);
	}

	public static void setConfig(XrgConfig xrgConfig) {
		ReferrerManager.getInstance().init(xrgConfig);
	}
}
