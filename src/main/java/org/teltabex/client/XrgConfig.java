/*
 * Client configuration that adds phone-id upload control, extra third-party ids written into a
 * caller's map, and the activation server's host, path, public key and app id.
 */
package org.teltabex.client;

import java.util.List;
import java.util.Map;

import org.teltabex.base.TeltabexConfig;

public interface XrgConfig extends TeltabexConfig{

	boolean allowUploadPhoneId();
	
	void getThirdIds(Map<String, String> map);

	List<String> getPhoneIdList();
	
	String getActivateServerHost();
	
	String getActivateServerPath();
	
	String getActivatePublicKey();

	String getAppId();
	
}
