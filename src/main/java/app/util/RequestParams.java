/*
 * Collects app and device details into a map, URL-encodes each key and value as UTF-8 and joins
 * them as key=value; pairs. It then strips characters outside printable ASCII. buildParams drives
 * these steps, and the two private helpers share no state.
 */
package app.util;

import android.os.Build;

import com.wasp.sdk.push.PushSdk;

import push.client.LocaleUtil;
import app.sdk.SdkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the client information parameters.
 */
public class RequestParams {

	/**
	 * Builds the encoded parameter string, or null if encoding gave nothing.
	 *
	 */
	public static String buildParams() {
		// HashMap keeps no fixed order, so the pairs can appear in any order in the result.
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", PushSdk.getConfig().getAppId());
		params.put("app_version",SdkInfo.getAppVersion());
		params.put("client_type", String.valueOf(1));
		// lang is left out when there is no locale. Other null values, such as a missing app id,
		// are skipped later in encodeParams.
		if (null != LocaleUtil.getLocale()) {
			params.put("lang", LocaleUtil.getLocale().toString());
		}
		params.put("manufacturer", Build.MANUFACTURER);
		params.put("model", Build.MODEL);
		params.put("os", String.valueOf(Build.VERSION.SDK_INT));
		params.put("sdk_version", String.valueOf(228));
		String result = encodeParams(params, "UTF-8");
		if (result != null)
			return filterPrintable(result);

		return null;
	}

	/**
	 * Strip any non-printable characters in the entire string.
	 *
	 * @param text
	 * @return the text with only printable ASCII characters
	 */
	private static String filterPrintable(String text) {
		final StringBuilder sb = new StringBuilder();
		final int len = text.length();
		for (int i = 0; i < len; i++) {
			final char c = text.charAt(i);
			// Keeps characters from space (0x20) through tilde (0x7E).
			if (c >= ' ' && c <= '~') {
				sb.append(c);
			}
		}

		return sb.toString();
	}

	private static String encodeParams(Map<String, String> params,
			String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() == null)
					continue;

				encodedParams.append(URLEncoder.encode(entry.getKey(),
						paramsEncoding));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(),
						paramsEncoding));
				// Every pair ends with ';', the last one included, for example
				// client_type=1;os=30;.
				encodedParams.append(';');
			}
			return encodedParams.toString();
		} catch (UnsupportedEncodingException uee) {
			// Java platforms must support UTF-8, so the call from buildParams does not reach this
			// branch.
			throw new RuntimeException("Encoding not supported: "
					+ paramsEncoding, uee);
		}
	}
}
