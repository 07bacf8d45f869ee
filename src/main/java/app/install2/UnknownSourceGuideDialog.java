package app.install2;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.guide.GuideBannerImageView;
import com.miralor.R;

public class UnknownSourceGuideDialog extends Dialog {
    private String settingTitle;
    private String settingSummary;

    public UnknownSourceGuideDialog(Context context) {
        super(context);
    }

    private static String getSettingsString(Resources res, String name) {
        return res.getString(res.getIdentifier(name, "string", "com.android.settings"));
    }

    private void loadSettingStrings() {
        Context context = getContext();

        settingTitle = context.getString(R.string.app_update_guide_switch_title);
        if (Build.VERSION.SDK_INT < 26) {
            settingSummary = context.getString(R.string.app_update_guide_switch_summary);
        }

        try {
            //load setting strings
            PackageManager pm = context.getPackageManager();
            Resources res = pm.getResourcesForApplication("com.android.settings");
            String name;

            name = Build.VERSION.SDK_INT >= 26 ?
                    "external_source_switch_title" :
                    "install_applications";
            settingTitle = getSettingsString(res, name);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.5f);
        }

        setCanceledOnTouchOutside(true);
        setContentView(R.layout.nox_unknown_source_guide);
        findViewById(R.id.app_update_guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        loadSettingStrings();

        TextView descView = findViewById(R.id.nox_guide_dialog_content);
        descView.setText(getContext().getResources().getString(R.string.nox_guide_text_content, settingTitle));

        GuideBannerImageView bannerView = findViewById(R.id.nox_guide_banner);
        bannerView.setGuideText(settingTitle, settingSummary);
    }
}
