/*
 * Shows a full-width guide dialog about installing from unknown sources for an AppInfo passed in
 * the launching intent. When the dialog is dismissed, the activity finishes and posts a message
 * that starts a polling loop on its handler. Once the setting allows such installs, the app is
 * installed with a check and a guide success stats event is sent.
 */
package app.prompt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import app.install.ApkInstaller;
import app.install.StatsBundleFactory;
import app.install.StatsReporter;
import app.install2.InstallSourceUtil;
import app.install2.UnknownSourceGuideDialog;
import app.market.AppInfo;

public class GuideDialogActivity extends Activity {
    // Polls once a second until installing from unknown sources is allowed, then installs
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (InstallSourceUtil.isUnknownSourceAllowed(GuideDialogActivity.this)) {
                        // With no AppInfo in the intent, a granted permission just ends the loop
                        // without installing.
                        if (appInfo != null) {
                            ApkInstaller.installWithCheck(GuideDialogActivity.this, appInfo, false);

                            StatsReporter.sendStats(67305333,
                                    StatsBundleFactory.buildActionBundle("guide_ni_succ", appInfo.packageName), true);
                        }
                    } else {
                        // arg1 counts the remaining checks. Dismissal sends 30, and each failed
                        // check resends one less a second later. The loop stops silently after the
                        // message carrying 1, so there are at most 30 checks over about 29
                        // seconds.
                        int times = msg.arg1;
                        times--;
                        if (times > 0) {
                            Message m = handler.obtainMessage(1, times, 0);
                            handler.sendMessageDelayed(m, 1000);
                        }
                    }
                    break;
            }
        }
    };

    private AppInfo appInfo;

    public static void start(Context context, AppInfo appInfo) {
        Intent intent = new Intent();

        intent.setClassName(context.getPackageName(), GuideDialogActivity.class.getName());

        // A non-activity context has no task to launch into, so NEW_TASK is required there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // onCreate reads the AppInfo back under this same key.
        intent.putExtra("", appInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            appInfo = intent.getParcelableExtra("");
        }

        UnknownSourceGuideDialog dialog = new UnknownSourceGuideDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The handler's messages stay queued on the main looper, so polling continues
                // after finish.
                finish();
                handler.sendMessage(handler.obtainMessage(1, 30, 0));
            }
        });
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            Display display = getWindowManager().getDefaultDisplay();
            // Height wraps the content while width is stretched to the full display width.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = display.getWidth(); //设置宽度
            window.setAttributes(lp);
        }
    }
}
