/*
 * Keeps one process-wide scheduler that runs user-tag syncs on an executor supplied from outside.
 * A task requested before both the config and the executor are set waits in a list, and start
 * stores the config and drains that list. Each task sleeps its delay on an executor thread,
 * fetches the tags as a JSON object and stores them as a Bundle. It then broadcasts to this app's
 * own package; any error ends the task quietly.
 */
package scheduling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.sdk.SdkInfo;

import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.bridevo.prefs.HttpConfigStore;
import org.json.JSONObject;
import org.teltabex.base.TeltabexConfig;
import org.teltabex.base.TeltabexHelper;

/**
 * Runs the user-tag sync: fetches this install's tags from the config's user-tag server, keeps
 * them in "loki_kws_pref" and broadcasts TeltabexHelper.TAGS_UPDATED_ACTION. A task asked for before start waits
 * for it; "schedule_time_l" delays a task by that many milliseconds.
 */
public final class JobScheduler {
    private static final JobScheduler instance = new JobScheduler();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Extras of tasks that arrived too early; read and changed only under this object's lock.
     */
    private final List<PersistableBundleCompat> pending = new ArrayList<>();
    private ExecutorService executor;
    private TeltabexConfig config;

    public static JobScheduler getInstance() {
        return instance;
    }

    public synchronized void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Call setExecutor first when tasks may be waiting, since draining hands each one straight to
     * the executor.
     */
    public synchronized void start(TeltabexConfig config) {
        this.config = config;
        for (Iterator<PersistableBundleCompat> it = pending.iterator(); it.hasNext(); ) {
            schedule(it.next());
            it.remove();
        }
    }

    public synchronized void runTask(String name, PersistableBundleCompat extras) {
        if (config == null || executor == null) {
            pending.add(extras);
        } else {
            schedule(extras);
        }
    }

    private void schedule(final PersistableBundleCompat extras) {
        // Read on the caller's thread. For example, 5000 makes the task wait five seconds on the
        // executor thread before fetching; a missing key means no wait.
        final long delay = extras.getLong("schedule_time_l", 0L);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeUnit.MILLISECONDS.sleep(delay);
                    // Any failure, including an interrupted sleep, is swallowed, so the stored
                    // tags stay as they were.
                    syncUserTags(extras.getString("from_source_s", ""));
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void syncUserTags(String source) throws Exception {
        // An empty host, or a host plus path that does not parse as a URL, ends the sync without a
        // request. The two parts are joined as they are, with nothing inserted between them.
        HttpUrl base = TextUtils.isEmpty(config.getUserTagServerHost()) ? null
                : HttpUrl.parse(config.getUserTagServerHost() + config.getUserTagServerPath());
        if (base == null) {
            return;
        }
        HttpUrl url = base.newBuilder().addQueryParameter("client_id", SdkInfo.getClientId())
                .addQueryParameter("channel", SdkInfo.getChannelId()).addQueryParameter("source", source).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return;
            }
            // The body must be a JSON object; each of its keys becomes a string entry of the
            // Bundle.
            JSONObject tags = new JSONObject(response.body().string());
            Bundle bundle = new Bundle();
            for (Iterator<String> keys = tags.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, tags.getString(key));
            }
            Context context = SdkInfo.getContext();
            HttpConfigStore.putBundle(context, "loki_kws_pref", bundle);
            // setPackage keeps the broadcast within this app.
            context.sendBroadcast(new Intent(TeltabexHelper.TAGS_UPDATED_ACTION).setPackage(context.getPackageName()));
        }
    }
}
