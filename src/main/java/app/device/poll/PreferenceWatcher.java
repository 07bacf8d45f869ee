package app.device.poll;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import app.sdk.SdkInfo;

public abstract class PreferenceWatcher implements SharedPreferences.OnSharedPreferenceChangeListener {

    private boolean refreshing = false;
    private boolean registered = false;

    protected abstract boolean isSatisfied();

    protected abstract void load();

    protected abstract String getPrefsName();

    private void register() {
        synchronized (this) {
            if (registered) {
                return;
            }
            registered = true;
        }

        String prefName = getPrefsName();
        if (!TextUtils.isEmpty(prefName)) {
            SdkInfo.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
        }
    }

    private void unregister() {
        synchronized (this) {
            if (!registered) {
                return;
            }
            registered = false;
        }

        String prefName = getPrefsName();
        if (!TextUtils.isEmpty(prefName)) {
            SdkInfo.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    protected void onRefreshed() {
    }

    final void refresh() {
        synchronized (this) {
            if (refreshing) {
                return;
            }
            refreshing = true;
        }

        if (isSatisfied()) {
            onRefreshed();
            unregister();
            synchronized (this) {
                refreshing = false;
            }
            return;
        }

        // load on a dedicated background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                PreferenceWatcher.this.load();
                if (PreferenceWatcher.this.isSatisfied()) {
                    PreferenceWatcher.this.unregister();
                } else {
                    PreferenceWatcher.this.register();
                }
                synchronized (PreferenceWatcher.this) {
                    PreferenceWatcher.this.refreshing = false;
                }
            }
        }).start();
    }
}
