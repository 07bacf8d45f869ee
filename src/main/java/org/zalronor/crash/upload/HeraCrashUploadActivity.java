/*
 * Shows one dialog for the crash report carried in the intent. Until the privacy agreement is
 * stored it uses first-time wording; after that it asks about this report. The positive button
 * stores the agreement, uploads on a background thread and then becomes a close button. The
 * neutral button swaps the text for the report's log, and any dismissal finishes the activity.
 */
package org.zalronor.crash.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import crash.report.CrashPrefs;

import org.zalronor.crash.CrashResourceIds.LayoutIds;
import org.zalronor.crash.CrashResourceIds.StringIds;
import org.zalronor.crash.CrashResourceIds.ViewIds;

import java.nio.charset.StandardCharsets;

/**
 * Asks the user before a crash report is uploaded: the first time for the privacy agreement,
 * later for this report (its log shown on request). Then uploads it and tells how that went.
 */
public class HeraCrashUploadActivity extends Activity {
  private AlertDialog dialog;
  /**
   * The one text view that shows, in turn, the description, the log, the progress note and the
   * upload result.
   */
  private TextView content;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final UploadBean bean = (UploadBean) getIntent().getSerializableExtra("upload_bean");
    // Picks every text and both main button labels below: false gives the first-time wording, true
    // the per-report wording.
    boolean agreed = CrashPrefs.isPrivacyAgreed(this);
    View view = getLayoutInflater().inflate(LayoutIds.layout_fragment_privacy, null);
    ((TextView) view.findViewById(ViewIds.cr_text_view_title)).setText(agreed ? StringIds.cr_title : StringIds.cr_first_title);
    content = view.findViewById(ViewIds.cr_text_view_content);
    content.setText(agreed ? StringIds.cr_upload_description : StringIds.cr_first_content);
    // The button listeners stay null here. The positive and neutral clicks are set on the Buttons
    // after show(), because the dialog's own click handling would close it, while a listener set
    // on the Button leaves it open.
    dialog = new AlertDialog.Builder(this).setView(view)
        .setPositiveButton(agreed ? StringIds.cr_btn_upload : StringIds.cr_btn_start, null)
        .setNegativeButton(agreed ? StringIds.cr_btn_cancel : StringIds.cr_btn_nostart, null)
        .setNeutralButton(StringIds.cr_btn_detail, null)
        .setOnDismissListener(new DialogInterface.OnDismissListener() {
          public void onDismiss(DialogInterface d) {
            // Reached by the cancel button, by back and by the final hide click alike, so closing
            // the dialog any of these ways also ends the activity.
            finish();
          }
        }).show();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        upload(bean);
      }
    });
    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Replaces the description with the report's log bytes decoded as UTF-8; the dialog stays
        // open.
        content.setText(new String(bean.report.getContent().getLog(), StandardCharsets.UTF_8));
      }
    });
  }

  private void upload(final UploadBean bean) {
    // Stored before the upload starts, so the agreement holds even if the upload then fails.
    CrashPrefs.savePrivacyAgree(this, true);
    content.setText(StringIds.cr_upload_progress);
    final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    // Disabled until the result comes back, so a second tap cannot start another upload.
    button.setEnabled(false);
    new Thread(new Runnable() {
      public void run() {
        final boolean ok = HeraCrashService.upload(HeraCrashUploadActivity.this, bean);
        // Views may only be changed on the main thread. After this the positive button only
        // dismisses the dialog, which in turn finishes the activity.
        runOnUiThread(new Runnable() {
          public void run() {
            content.setText(ok ? StringIds.cr_upload_ok : StringIds.cr_upload_error);
            button.setText(StringIds.crash_button_hide);
            button.setEnabled(true);
            button.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                dialog.dismiss();
              }
            });
          }
        });
      }
    }, "hera_upload").start();
  }
}
