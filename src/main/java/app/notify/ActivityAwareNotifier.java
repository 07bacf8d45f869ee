/*
 * Shows update prompts as a dialog activity and admits an update only when the base check passes,
 * more than an hour has gone by since the channel manager's last check time, and the throttle
 * agrees. When asked to show, it prompts at once if some activity is resumed or the item has flag
 * 256. Otherwise it waits for the next activity start and prompts two seconds later on the UI
 * thread. The dialog also receives a listener that records the item's show count in PopupThrottle.
 */
package app.notify;

import bolts.Continuation;
import bolts.Task;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import app.channel.ChannelManager;
import app.market.AppInfo;
import app.prompt.PromptDialogActivity;
import update.throttle.PopupThrottle;
import com.miralor.ContextListener;

public class ActivityAwareNotifier extends BaseNotifier {

    public ActivityAwareNotifier(Context context, String jobKey) {
        super(context, jobKey);
    }

    @Override
    protected void show(Context context, final AppInfo item, PendingIntent action, final ContextListener<Context> callback) {
        // The second listener goes to the dialog alongside the caller's positive action; whenever
        // the dialog invokes it, the show count is recorded and true is returned.
        PromptDialogActivity.start(context, item, getKey(), callback, new ContextListener<Context>() {
            @Override
            public boolean accept(Context context) {
                PopupThrottle.recordShowCount(context, item);
                return true;
            }
        });
    }

    @Override
    protected boolean checkUpdateState(AppInfo info) {
        if (!super.checkUpdateState(info)) {
            return false;
        }
        long lastPulledTime = ChannelManager.getLastCheckTime();

        long interval = System.currentTimeMillis() - lastPulledTime;
		// 1000 * 60 * 60 is one hour in milliseconds: a check 30 minutes ago gives an interval of
		// 1,800,000 ms, so the prompt is refused whatever the flags say.
		if(interval > 1000 * 60 * 60){
	        boolean dialogAllowed =  info.hasFlag16();
	        boolean forced = info.isForced();
	        boolean intervalOk = PopupThrottle.shouldShow(context, info);
	        // Either flag 16 or the forced flag is enough, but the throttle must also agree; flag
	        // 16 set, not forced and throttle false yields false.
	        return (dialogAllowed || forced) && intervalOk;
		}else{
		    return false;
		}
    }

    @Override
    protected void scheduleShow(final AppInfo item) {
        boolean isOpen = ActivityTracker.isForeground();
        boolean autoInstall = item.hasFlag256();

        // Flag 256 skips the wait, so the prompt can appear while no activity is resumed.
        if (isOpen || autoInstall) {
            showPrompt(context, item);
        } else {
            // Fires on the first activity start after registration, not on one already running.
            ActivityTracker.addListener(new ActivityTracker.ActivityListener() {
                @Override
                public void onStopped(Activity activity) {
                }

                @Override
                public void onStarted(Activity activity) {
                    synchronized (this) {
                        // Removing itself first makes this listener prompt at most once; removal
                        // inside the callback works because the tracker dispatches over a copy of
                        // its list.
                        ActivityTracker.removeListener(this);
                        // The continuation runs on the main thread after the two-second delay.
                        Task.delay(2000L).continueWith(new Continuation<Void, Object>() {
                            @Override
                            public Object then(Task<Void> task) {
                                showPrompt(context, item);
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }
                }
            });
        }
    }
}
