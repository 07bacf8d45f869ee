/*
 * Copies layout, view and string resource ids from the library's R class into static fields
 * grouped by resource kind, so other crash code reads the ids through these holders.
 */
package org.zalronor.crash;

import com.sylatec.library.R;

public final class CrashResourceIds {
  
  public static final class LayoutIds {
    /**
     * The fields are public and non-final: each holds the R value read when its class is
     * initialised, and callers can reassign it at runtime.
     */
    public static int layout_fragment_privacy = R.layout.layout_fragment_privacy;
  }

  public static final class ViewIds {
    public static int cr_text_view_title = R.id.cr_text_view_title;
    public static int cr_text_view_content = R.id.cr_text_view_content;
  }
  
  public static final class StringIds {
    public static int cr_title = R.string.cr_title;
    public static int cr_first_title = R.string.cr_first_title;
    public static int cr_first_content = R.string.cr_first_content;
    public static int cr_upload_description = R.string.cr_upload_description;
    public static int cr_upload_progress = R.string.cr_upload_progress;
    public static int cr_btn_start = R.string.cr_btn_start;
    public static int cr_btn_nostart = R.string.cr_btn_nostart;
    public static int cr_btn_cancel = R.string.cr_btn_cancel;
    public static int cr_btn_detail = R.string.cr_btn_detail;
    public static int cr_btn_upload = R.string.cr_btn_upload;
    public static int cr_upload_ok = R.string.cr_upload_ok;
    public static int cr_upload_error = R.string.cr_upload_error;
    public static int crash_button_hide = R.string.crash_button_hide;
  }
}
