/*
 * Mirrors the library's generated R constants into static int fields grouped by resource type, so
 * colors, dimensions, drawables, view ids, layouts and strings are all reached through one class.
 * Each nested class copies its values from R when it is first initialized. None of the fields is
 * final, so callers read them at run time rather than having them inlined, and they can be
 * reassigned.
 */
package com.miralor;

import com.sylatec.library.R;

/**
 * Nox SDK 的R类
 */
public final class NoxResources {

	/**
	 * colors for nox update
	 */
	public static final class ColorRes {
		/**
		 * Holds the R value as read when ColorRes is initialized; it is a resource id, not a
		 * color, so getting the color itself still needs a Resources lookup.
		 */
		public static int app_update_accent_color =
				R.color.app_update_accent_color;
	}

	/**
	 * dimensions for nox update
	 */
	public static final class DimenRes {
		/**
		 * These are dimension ids, not sizes; a pixel value needs Resources.getDimension or a
		 * similar call.
		 */
		public static int nox_guide_title_size = R.dimen.nox_guide_title_size;
		public static int nox_guide_summary_size =
				R.dimen.nox_guide_summary_size;
	}

	/**
	 * drawables for nox update
	 */
	public static final class DrawableRes {
		/**
		 * Drawable ids; each is turned into a Drawable through Resources, or set on a view by id.
		 */
		public static int nox_dialog_bg = R.drawable.nox_dialog_bg;

		public static int nox_guide_banner = R.drawable.nox_guide_banner;

		public static int nox_az_toast = R.drawable.nox_az_toast;
	}

	/**
	 * id resources for nox update library
	 */
	public static final class IdRes {
		/**
		 * View ids only resolve inside a hierarchy that contains them, and findViewById on any
		 * other layout returns null.
		 */
		public static int nox_dialog_img = R.id.nox_dialog_img;
		public static int nox_dialog_title = R.id.nox_dialog_title;
		public static int nox_dialog_content = R.id.nox_dialog_content;
		public static int nox_dialog_neg_button = R.id.nox_dialog_neg_button;
		public static int nox_dialog_pos_button = R.id.nox_dialog_pos_button;

		public static int app_update_guide_ok = R.id.app_update_guide_ok;
		public static int nox_guide_banner = R.id.nox_guide_banner;
		public static int nox_guide_dialog_content =
				R.id.nox_guide_dialog_content;

		public static int app_update_notification_icon =
				R.id.app_update_notification_icon;
		public static int app_update_notification_title =
				R.id.app_update_notification_title;
		public static int app_update_notification_content =
				R.id.app_update_notification_content;
		public static int app_update_notification_large_image =
				R.id.app_update_notification_large_image;

		public static int nox_az_toast_title =
				R.id.nox_az_toast_title;
		public static int nox_az_toast_content =
				R.id.nox_az_toast_content;
	}

	/**
	 * layout resources for nox update library
	 */
	public static final class LayoutRes {
		/**
		 * Layout ids to pass to an inflater; they name whole layouts, not views, so they cannot
		 * replace IdRes values.
		 */
		public static int nox_dialog = R.layout.nox_dialog;
		public static int nox_unknown_source_guide =
				R.layout.nox_unknown_source_guide;
		public static int nox_notification =
				R.layout.nox_notification;
		public static int nox_notification_big_picture =
				R.layout.nox_notification_big_picture;

		public static int nox_az_toast =
				R.layout.nox_az_toast;
	}

	/**
	 * string resources for nox update library
	 */
	public static final class StringRes {
		/**
		 * String ids; turning one into text needs Context.getString or an API overload that
		 * accepts a resource id, such as Toast.makeText or TextView.setText.
		 */
		public static int nox_start_download_toast =
				R.string.nox_start_download_toast;
		public static int app_update_manual_check_no_update_toast =
				R.string.app_update_manual_check_no_update_toast;

		public static int app_update_normal_install_title =
				R.string.app_update_normal_install_title;
		public static int app_update_normal_install_content =
				R.string.app_update_normal_install_content;

		public static int app_update_guide_switch_title =
				R.string.app_update_guide_switch_title;
		public static int app_update_guide_switch_summary =
				R.string.app_update_guide_switch_summary;

		public static int nox_guide_text_content =
				R.string.nox_guide_text_content;
		public static int no_write_external_storage_permission =
				R.string.no_write_external_storage_permission;

		public static int app_update_manual_check_fail_toast =
				R.string.app_update_manual_check_fail_toast;

		public static int nox_manual_check_sj_toast =
				R.string.nox_manual_check_sj_toast;
	}
}
