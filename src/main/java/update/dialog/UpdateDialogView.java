/*
 * Custom dialog that inflates a resource layout with an image, a title, content text and two
 * buttons, hides the optional parts at construction, and offers chained setters that reveal each
 * part when set. The image factory builds it with showTitle, setContentText and setPositiveButton,
 * and sets the image through setDialogImage or the exposed ImageView. The negative button has no
 * setter here and stays hidden.
 */
package update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralor.NoxResources;

class UpdateDialogView extends Dialog {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;
    private final Button posButton;
    private final Button negButton;

    /**
     * Resolved once in the constructor and applied to the positive button only when forcePrimary
     * is true.
     */
    private int accentColor;

    UpdateDialogView(Context context) {
        super(context);

        Window window = getWindow();

        if (window != null) {
            // requestFeature must come before setContentView below, since the platform throws once
            // content has been added, so the window is set up first.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(NoxResources.DrawableRes.nox_dialog_bg);
            window.setDimAmount(0.6f);
        }

        accentColor = ContextCompat.getColor(context, NoxResources.ColorRes.app_update_accent_color);

        setCanceledOnTouchOutside(true);
        setContentView(NoxResources.LayoutRes.nox_dialog);

        // Image, title and both buttons start GONE, so only the parts a caller sets take space;
        // the content view stays visible.
        imageView = findViewById(NoxResources.IdRes.nox_dialog_img);
        imageView.setVisibility(View.GONE);

        titleView = findViewById(NoxResources.IdRes.nox_dialog_title);
        titleView.setVisibility(View.GONE);

        contentView = findViewById(NoxResources.IdRes.nox_dialog_content);

        negButton = findViewById(NoxResources.IdRes.nox_dialog_neg_button);
        negButton.setVisibility(View.GONE);

        posButton = findViewById(NoxResources.IdRes.nox_dialog_pos_button);
        posButton.setVisibility(View.GONE);

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Exposed so the image factory can set a bitmap later, after the dialog has been built and
     * returned.
     */
    public ImageView getImageView(){
        return imageView;
    }

    public UpdateDialogView setDialogImage(Drawable drawable) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public UpdateDialogView showTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    /**
     * The click handler calls listener with BUTTON_POSITIVE and then dismisses, so the dialog
     * closes even when listener is null. Dismissing is not cancelling, so the cancel listener set
     * by the base factory does not run on this button.
     */
    UpdateDialogView setPositiveButton(CharSequence text, boolean forcePrimary, final DialogInterface.OnClickListener listener) {
        posButton.setVisibility(View.VISIBLE);
        posButton.setText(text);

        if (forcePrimary) {
            posButton.setTextColor(accentColor);
        }

        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(UpdateDialogView.this, DialogInterface.BUTTON_POSITIVE);
                }

                UpdateDialogView.this.dismiss();
            }
        });
        return this;
    }

    /**
     * Content stays visible even if text is null or empty.
     */
    public UpdateDialogView setContentText(CharSequence text) {
        contentView.setText(text);
        return this;
    }
}
