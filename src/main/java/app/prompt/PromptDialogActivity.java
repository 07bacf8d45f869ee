/*
 * Hosts the update prompt dialog for one AppInfo. start checks the time of the last start, stores
 * the update and dismiss callbacks in static fields and launches the activity. showDialog fills in
 * default callbacks where none were supplied, replaces any visible dialog, shows the update
 * dialog, finishes the activity when it is dismissed and records the show time. onNewIntent shows
 * the dialog again for a newly delivered AppInfo.
 */
package app.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.browser.UrlOpener;
import update.dialog.UpdateDialogs;
import update.launch.InstallChecks;
import update.launch.MarketLauncher;
import app.market.AppInfo;
import app.notify.UpdateManager;
import update.throttle.PopupThrottle;
import update.install.UpdateInstaller;

import com.miralor.ContextListener;

public class PromptDialogActivity extends Activity {
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_SOURCE = "extra_source";

    private AppInfo appInfo;

    private Dialog dialog;
    /**
     * Static so they reach onCreate without going through the intent. start overwrites both,
     * showDialog only fills in nulls, and onDestroy clears them.
     */
    private static ContextListener<Context> updateCallback;
    private static ContextListener<Context> dismissCallback;

    /**
     * Time of the last accepted non-manual start, shared by every caller and guarded by the
     * synchronized start.
     */
    private static long lastStartTime;

    public static synchronized void start(Context context, AppInfo appInfo, String source,
                                          ContextListener<Context> updateCallback,
                                          ContextListener<Context> dismissCallback) {
        // Non-manual requests are throttled to one per minute
        if (!"manual".equals(source)) {
            long currentTimeMillis = System.currentTimeMillis();
            // For example, with a last start at 1,000,000 ms, a request at 1,060,000 is dropped
            // and one at 1,060,001 proceeds and becomes the new mark. Dropped requests leave the
            // mark unchanged.
            if (currentTimeMillis - lastStartTime <= 60 * 1000) {
                return;
            }
            lastStartTime = currentTimeMillis;
        }

        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), PromptDialogActivity.class.getName());
        intent.putExtra(EXTRA_DATA, appInfo);
        intent.putExtra(EXTRA_SOURCE, source);
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION;
        if (!(context instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        intent.setFlags(flags);

        // Stored before startActivity so that showDialog finds them when the activity comes up.
        PromptDialogActivity.updateCallback = updateCallback;
        PromptDialogActivity.dismissCallback = dismissCallback;

        context.startActivity(intent);
    }

    /**
     * With no update callback supplied, the default depends on InstallChecks.canShowUpdate. If it
     * passes, the official URL opens when one is configured and the app is sideloaded, and
     * MarketLauncher runs otherwise. If it fails, default items try a deep link and fall back to
     * an installer, and other items use UpdateInstaller with true.
     */
    private void showDialog() {

        final AppInfo info = appInfo;
        if (updateCallback == null) {
            String source = getIntent().getStringExtra(EXTRA_SOURCE);
            if (InstallChecks.canShowUpdate(PromptDialogActivity.this, info)) {
                String officialUrl = UpdateManager.getInstance().getConfig().getOfficialUrl();
                if (!TextUtils.isEmpty(officialUrl) && InstallChecks.isSideloaded(PromptDialogActivity.this)) {
                    updateCallback = new UrlOpener(officialUrl, info, source);
                } else {
                        updateCallback = new MarketLauncher(info, source);
                }
            } else {
                if (info.isDefault()) {
                    updateCallback = new ContextListener<Context>() {
                        @Override
                        public boolean accept(Context c) {
                            if (!UpdateManager.getInstance().handleDeepLink(c, info)) {
                                new UpdateInstaller(info, false, source).accept(c);
                            }
                            // Reports handled whether the deep link or the installer ran.
                            return true;
                        }
                    };
                } else {
                    updateCallback = new UpdateInstaller(info, true, source);
                }
            }
        }

        // The listener is removed first so that dismissing the earlier dialog does not finish this
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }

        if (dismissCallback == null) {
            // The default dismiss action records one more show count for the app.
            dismissCallback = new ContextListener<Context>() {
                @Override
                public boolean accept(Context c) {
                    PopupThrottle.recordShowCount(c, appInfo);
                    return true;
                }
            };
        }

        String source = getIntent().getStringExtra(EXTRA_SOURCE);
        dialog = UpdateDialogs.showUpdateDialog(PromptDialogActivity.this, appInfo, source, updateCallback, dismissCallback);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        // Runs after every dialog shown, including re-shows from onNewIntent.
        PopupThrottle.recordShownTime(PromptDialogActivity.this, info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        appInfo = intent.getParcelableExtra(EXTRA_DATA);
        // Without an AppInfo, the activity closes without showing anything.
        if (appInfo == null) {
            finish();
            return;
        }

        showDialog();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            // The listener is removed so this dismissal does not call finish on an activity that
            // is already being destroyed.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        // a configuration change recreates the activity, which shows the dialog again with these
        if (!isChangingConfigurations()) {
            updateCallback = null;
            dismissCallback = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }

        AppInfo info = intent.getParcelableExtra(EXTRA_DATA);
        // An intent without an AppInfo leaves the current dialog as it is.
        if (info == null) {
            return;
        }

        appInfo = info;
        showDialog();
    }
}
