package app.util;

import android.os.Build;

import push.client.LocaleUtil;

/**
 * User-Agent provider.
 *
 */
public class UserAgentProvider {
	/**
	 * Built on the first call and reused; the synchronized getter keeps it from being built twice
	 * at once.
	 */
	private static String userAgent;

	/**
	 * Get the user agent, built once and cached.
	 */
	public synchronized static String getUserAgent() {
		if (userAgent != null)
			return userAgent;

		final StringBuilder sb = new StringBuilder();
		sb.append("Mozilla/5.0 (Linux; Android ");

		final String version = Build.VERSION.RELEASE;
		// An empty release string is replaced by "1.0" so the Android token always carries a
		// version.
		sb.append(version.length() > 0 ? version : "1.0");

		// Add the current locale.
		sb.append("; ");
		sb.append(LocaleUtil.getLocale().toString());
		sb.append("; ");

		// Add the model if available.
		final String model = Build.MODEL;
		// With an empty model the locale separator is followed directly by " Build/".
		if (model.length() > 0) {
			sb.append(model);
		}

		// e.g.
		// Mozilla/5.0 (Linux; Android 4.1.1; en_US; Nexus One Build/JRO03S)
		// AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0
		// Mobile Safari/537.36

		sb.append(" Build/").append(Build.ID).append(")");

		sb.append(" AppleWebKit/537.36 (KHTML, like Gecko)").append(" Version/4.0").append(" Chrome/30.0.0.0")
				.append(" Mobile").append(" Safari/537.36");

		// Sanitize the user agent, strip any non-printable characters, cache it
		// for future calls.
		userAgent = filterPrintable(sb.toString());
		return userAgent;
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
			// Keeps only printable ASCII, 0x20 to 0x7E; tabs and newlines are removed as well.
			if (c >= ' ' && c <= '~') {
				sb.append(c);
			}
		}

		return sb.toString();
	}
}
