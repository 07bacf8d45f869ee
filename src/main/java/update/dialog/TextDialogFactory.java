/*
 * Builds a plain platform AlertDialog with title, message and one positive button, themed with a
 * Holo light dialog style and shown in a transparent, dimmed window. The positive button goes
 * through the base class listener, so it reports a confirm and runs the stored positive action.
 */
package update.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import app.market.AppInfo;

@SuppressLint("LongLogTag")
public class TextDialogFactory extends BaseDialogFactory {
    public TextDialogFactory(boolean dismissPrevious, boolean keepReference) {
        super(dismissPrevious, keepReference);
    }

    @Override
    protected Dialog buildDialog(Activity activity, AppInfo appInfo) {
        final Context appContext = activity.getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth)
                    .setTitle(appInfo.title)
                    .setMessage(appInfo.text)
                    .setPositiveButton(appInfo.button, createButtonListener(appContext));
        appInfo.isForced();
        Dialog dialog = builder.create();
        // The window tweaks apply only when a window exists; a dim amount of 0.6 darkens what lies
        // behind the dialog to 60 percent of full dimming.
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.6f);
        }
        return dialog;
    }
}
