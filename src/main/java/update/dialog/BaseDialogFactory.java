/*
 * Builds a dialog through a subclass hook, wires its cancel and show events and its positive
 * button to action objects stored on the factory, optionally dismisses a dialog remembered from an
 * earlier call, then shows it and returns it. Callers register actions through the add...Listener
 * methods before createDialog, because the listeners read the stored fields only when events fire
 * and call them without a null check. One static weak reference, shared by every factory instance,
 * remembers the last dialog created by a factory built with keepReference, without keeping that
 * dialog alive.
 */
package update.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.notify.UpdateManager;
import app.market.AppInfo;

import com.miralor.ContextListener;
import com.miralor.DialogFactory;
import com.miralor.Reporter;

import java.lang.ref.WeakReference;

@SuppressLint("LongLogTag")
abstract class BaseDialogFactory implements DialogFactory {
    /**
     * Shared across all subclasses and instances; being weak, it lets the remembered dialog be
     * garbage-collected once nothing else holds it.
     */
    private

    static WeakReference<Dialog> currentDialog = new WeakReference<>(null);

    private final boolean dismissPrevious;
    private final boolean keepReference;
    private ContextListener<Context> positiveAction;
    private ContextListener<Context> cancelAction;
    private ContextListener<Context> dismissAction;
    private ContextListener<Context> showAction;
    /**
     * Wall-clock milliseconds at construction; getPopupIntervalMs returns it, and callers put it
     * in stats bundles as the popup's creation time.
     */
    private long createdAt = System.currentTimeMillis();

    public BaseDialogFactory(boolean dismissPrevious, boolean keepReference) {
        this.dismissPrevious = dismissPrevious;
        this.keepReference = keepReference;
    }

    /**
     * Returns the construction timestamp held in createdAt.
     */
    @Override
    public final long getPopupIntervalMs() {
        return createdAt;
    }

    @Override
    public final Dialog createDialog(final Activity activity, AppInfo appInfo) {
        // Every action below receives the application context rather than the activity.
        final Context appContext = activity.getApplicationContext();
        Dialog dialog = buildDialog(activity, appInfo);
        // Cancelling, by back key or by outside touch (both enabled below), reports to the
        // optional reporter and then runs the action set by addDismissListener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Reporter reporter = UpdateManager.getInstance().getConfig().getNoxReporter();
                if(reporter !=null ) reporter.onCancel();

                getDismissAction().accept(appContext);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getShowAction().accept(appContext);
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Only the dialog remembered in the static reference is closed, and only while it is
        // showing; an exception from dismissing is swallowed so the new dialog is still shown.
        if (dismissPrevious) {
            Dialog previous = currentDialog.get();
            if (previous != null) {
                if (previous.isShowing()) {
                    try {
                        previous.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // Only dialogs from keepReference factories become the target of a later factory's
        // dismissPrevious.
        if (keepReference) {
            currentDialog = new WeakReference<Dialog>(dialog);
        }

        // An exception from show() is swallowed, so the dialog is returned even when it did not
        // appear.
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
        return dialog;
    }

    /**
     * Subclasses attach this to their positive button: it reports a confirm to the optional
     * reporter, then runs the action set by addClickListener with the captured application
     * context.
     */
    protected DialogInterface.OnClickListener createButtonListener(final Context appContext) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Reporter reporter = UpdateManager.getInstance().getConfig().getNoxReporter();
                if(reporter !=null ) reporter.onConfirm();
                getPositiveAction().accept(appContext);
            }
        };
    }

    /**
     * Subclass hook; the result must be non-null, since createDialog calls methods on it directly.
     */
    protected abstract Dialog buildDialog(Activity activity, AppInfo appInfo);

    protected final ContextListener<Context> getPositiveAction() {
        return positiveAction;
    }

    @Override
    public final void addShowListener(ContextListener<Context> showAction) {
        this.showAction = showAction;
    }

    protected final ContextListener<Context> getDismissAction() {
        return dismissAction;
    }

    @Override
    public final void addDismissListener(ContextListener<Context> dismissAction) {
        this.dismissAction = dismissAction;
    }

    protected final ContextListener<Context> getShowAction() {
        return showAction;
    }

    @Override
    public final void addClickListener(ContextListener<Context> positiveAction) {
        this.positiveAction = positiveAction;
    }

    @Override
    public final void addCancelListener(ContextListener<Context> cancelAction) {
        this.cancelAction = cancelAction;
    }
}
