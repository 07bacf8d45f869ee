package analytics.tracker;

import android.content.Context;

import analytics.core.AnalyticsManager;
import analytics.upload.AnalyticsRequest;
import analytics.upload.EventBatch;
import analytics.upload.UploadResponseParser;
import app.network.NetworkUtil;
import app.sdk.SdkInfo;
import app.stats.ReflectiveConfig;
import app.stats2.DeviceInfo;
import app.stats2.PrefsHelper;

import org.alex.analytics.AnalyticsConstants;
import org.alex.analytics.AnalyticsFactory;
import org.alex.analytics.biz.core.domain.AppEvent;
import org.garrobex.HttpClient;
import org.garrobex.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A queue of events with its own thread: events are kept in memory, written to the
 * {@link EventStore} on flush, and uploaded from there in batches.
 */
public abstract class EventQueue {

    /** Most events sent in one upload. */
    private static final int UPLOAD_LIMIT = 500;

    private final String queue;
    private final int urlType;
    private final List<AppEvent> pending = new ArrayList<>();
    private final ExecutorService executor;

    /**
     * @param urlType 0 uploads to the config's server url, 1 to its advertisement url
     */
    EventQueue(final String queue, int urlType) {
        this.queue = queue;
        this.urlType = urlType;
        // One thread per queue. pending is a plain ArrayList, so it is only touched from tasks run
        // on this thread. The thread is a daemon, so it does not keep the process alive.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "alex-" + queue);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Runs the task on this queue's thread. */
    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Keeps the event; an AUTO event that fills the queue up to the upload count starts an upload.
     */
    public void track(final AppEvent event, final int mode) {
        execute(() -> {
            pending.add(event);
            // Other modes only keep the event in memory until a flush or upload.
            if (mode == AnalyticsFactory.Mode.AUTO.ordinal()) {
                flushNow();
                // This counts stored rows after the flush, so the new event is included.
                if (store().count(queue) >= AnalyticsConstants.MAX_EVENT_COUNT_FOR_UPLOAD.getValue()) {
                    uploadNow();
                }
            }
        });
    }

    public void flush() {
        execute(this::flushNow);
    }

    public void upload() {
        execute(this::uploadNow);
    }

    /** Something happened (init, screen, network, back): the kept events are uploaded. */
    public void onTrigger(String reason) {
        upload();
    }

    private EventStore store() {
        return EventStore.get(SdkInfo.getContext());
    }

    private void flushNow() {
        if (!pending.isEmpty()) {
            store().add(queue, pending);
            pending.clear();
        }
    }

    private void uploadNow() {
        // Flushing first makes events still held in memory part of this upload.
        flushNow();
        Context context = SdkInfo.getContext();
        ReflectiveConfig config = AnalyticsManager.getConfig();
        // With no config or no network the events stay on disk for a later trigger.
        if (config == null || !NetworkUtil.isConnected(context)) {
            return;
        }
        // At most the 500 oldest events go in one upload. The rest wait for the next one.
        EventStore.Batch batch = store().load(queue, UPLOAD_LIMIT);
        if (batch.events.isEmpty()) {
            return;
        }
        EventBatch events = new EventBatch(batch.events, null, DeviceInfo.createUniqueId(context), 0);
        Response<?> response = new HttpClient<>(context, new AnalyticsRequest(context, config, events, urlType),
                new UploadResponseParser(context, events)).execute();
        // Rows are deleted only on code 0. Otherwise the same batch is sent again next time.
        // Deleting up to lastId keeps rows added since the load.
        if (response.code == 0) {
            store().delete(queue, batch.lastId);
            PrefsHelper.putLong("l_e_u_t", System.currentTimeMillis());
        }
    }
}
