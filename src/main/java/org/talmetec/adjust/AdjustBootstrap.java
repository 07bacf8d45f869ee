/*
 * Single-instance entry point that starts tracking with a null token, so AdjustTracker.init falls
 * back to the manifest token.
 */
package org.talmetec.adjust;

public class AdjustBootstrap extends AdjustTracker {

	private static final AdjustBootstrap INSTANCE = new AdjustBootstrap();

	private AdjustBootstrap() {
		// singleton
	}

	public static void startTracking() {
		INSTANCE.init(null);
	}
}
