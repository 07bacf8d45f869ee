/*
 * Runs logcat to dump the last 500 lines with thread times, copies its output into the report's
 * store as logcat.txt, and registers that entry as an attachment.
 */
package app.windowtoken;

import org.zalronor.crash.CrashHost;
import org.zalronor.crash.DataCollector;

import java.io.InputStream;

/** The last lines of this process's log, attached to the report as logcat.txt. */
public class LogcatCollector extends DataCollector {

	@Override
	public void collect(CrashHost crashHost, Thread thread, Throwable throwable) {
		try {
			Process process = new ProcessBuilder("logcat", "-d", "-v", "threadtime", "-t", "500")
					.redirectErrorStream(true).start();
			try (InputStream in = process.getInputStream()) {
				crashHost.getKeyValueStore().putStream("logcat.txt", in);
			}
			// Reached only after the stream was stored; any failure to start logcat or copy its
			// output skips the attachment silently.
			crashHost.addAttachment("logcat.txt", CrashHost.ReportType.REPORT);
		} catch (Exception ignore) {
		}
	}
}
