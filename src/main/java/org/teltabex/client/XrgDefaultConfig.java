/*
 * Default client configuration. Phone-id upload is off and there is no id list, the activation
 * host and key are null, the activation path is decoded from bytes, and the app id comes from
 * SdkInfo. getThirdIds combines these settings when it fills the caller's map.
 */
package org.teltabex.client;

import attribution.ChannelUtils;

import app.device.ByteUtil;

import app.sdk.SdkInfo;

import java.util.List;
import java.util.Map;

import org.teltabex.base.DefaultDeviceConfig;

import org.json.JSONArray;

public class XrgDefaultConfig extends DefaultDeviceConfig implements XrgConfig {
	
	@Override
	public boolean allowUploadPhoneId() {
		return false;
	}

	@Override
	public List<String> getPhoneIdList() {
		return null;
	}

	@Override
	public String getActivateServerPath() {
		return ByteUtil.decode(new byte[]{-14, 103, 35, -14, 39, -14, 39, 22});
	}

	@Override
	public String getActivatePublicKey() {
		return null;
	}

	@Override
	public String getAppId() {
		return SdkInfo.getAppId();
	}
	
	@Override
	public void getThirdIds(Map<String, String> map) {
		// The Shumeng id is always added, even when phone-id upload is disabled.
		map.put("shumeng_id", ChannelUtils.getShumengId(SdkInfo.getContext()));
		// A subclass that returns true here adds dev_id. Its value is a JSON array of the ids, for
		// example ["a","b"], or an empty string when the list is null or empty.
		if(allowUploadPhoneId()) {
			List<String> idList = getPhoneIdList();
			String result = "";
			if(idList != null && !idList.isEmpty()) {
				JSONArray array = new JSONArray();
				for (String phoneId : idList) {
					array.put(phoneId);
				}
				result = array.toString();
			}
			map.put("dev_id", result);
		}
	}

	@Override
	public String getFakeIp() {
		return "";
	}

	@Override
	public boolean isPad() {
		return false;
	}

	@Override
	public String getActivateServerHost() {
		return null;
	}
}
