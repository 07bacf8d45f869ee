/*
 * Writes the package name, the provider's version name, client and channel ids, and timestamp into
 * the report's store, followed by the throwable's full stack trace printed to a string.
 */
package crash.collector;

import android.content.Context;

import app.windowtoken.ClientInfoCollector;

import org.zalronor.crash.CrashHost;
import org.zalronor.crash.DataCollector;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Who crashed and how: the app's version and ids, the report's time, and the stack trace. */
public class ClientInfo extends DataCollector {

    /** What the report says of the client. */
    public interface Provider extends ClientInfoCollector.IdSource {
        String getAppVersionName();

        String getTimestamp();
    }

    private final Context context;
    private final Provider provider;

    public ClientInfo(Context context, Provider provider) {
        this.context = context;
        this.provider = provider;
    }

    @Override
    public void collect(CrashHost report, Thread thread, Throwable throwable) {
        // The provider is asked at collect time, so each value is the one current when the crash
        // is collected.
        CrashHost.KeyValueStore store = report.getKeyValueStore();
        store.putString("package", context.getPackageName());
        store.putString("versionName", provider.getAppVersionName());
        store.putString("clientId", provider.getClientId());
        store.putString("channelId", provider.getChannelId());
        store.putString("timestamp", provider.getTimestamp());
        // printStackTrace writes the causes and suppressed exceptions as well. The text is stored
        // with putRawString, unlike the other values.
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        store.putRawString("stack", stack.toString());
    }
}
