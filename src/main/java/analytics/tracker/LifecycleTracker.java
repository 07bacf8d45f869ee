package analytics.tracker;

import android.os.Bundle;

import app.sending.ManualSender;

import org.alex.analytics.biz.core.domain.SendPolicyParcel;

/**
 * Sends the status upload when the app's state changes (0 init, 1 screen on, 2 requested,
 * 3 network), as often as the send policy allows.
 */
public final class LifecycleTracker {

    private static final LifecycleTracker instance = new LifecycleTracker();

    private final ManualSender sender = new ManualSender();

    private LifecycleTracker() {
    }

    public static LifecycleTracker getInstance() {
        return instance;
    }

    public void onStateChanged(int state) {
        Bundle data = new Bundle();
        // Each call builds a new Bundle holding a new default SendPolicyParcel under "b_k_s_d".
        data.putParcelable("b_k_s_d", new SendPolicyParcel());
        sender.sendManually(data, this);
    }
}
