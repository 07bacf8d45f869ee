package app.windowtoken;

import crash.collector.SystemInfo;

/** The system build part of a report under the name CrashConfig gives it; the work is SystemInfo's. */
public class BuildPropCollector extends SystemInfo {
}
