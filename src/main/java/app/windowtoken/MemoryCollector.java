package app.windowtoken;

import app.sdk.SdkInfo;

import crash.collector.MemoryInfo;

/** The memory part of a report under the name CrashConfig gives it; the work is MemoryInfo's. */
public class MemoryCollector extends MemoryInfo {

	public MemoryCollector() {
		// SdkInfo must hold its context before this constructor runs.
		super(SdkInfo.getContext());
	}
}
