/*
 * Hosts a UnityPlayer view as the whole content of a full-screen, title-less activity, and
 * forwards each lifecycle, memory, configuration, focus and input callback to it, mostly after
 * calling the superclass. onCreate also registers a TimeTickReceiver for the system time tick
 * broadcast and keeps that instance in a field, so onDestroy can unregister the same object; the
 * two calls must stay paired. Input reaches Unity two ways: key events with ACTION_MULTIPLE are
 * injected straight from dispatchKeyEvent, while other key, touch and generic motion events arrive
 * through the on* handlers after normal view dispatch. The class also republishes a long list of
 * generated resource ids as public int constants.
 */
package com.gartatra.sniperb;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;
import com.vqswesdk.vqswesdk.TimeTickReceiver;

/**
 * Subclasses inherit every forwarding override, so one that overrides a callback must still pass
 * it on to the player (or call super) to keep Unity in step with the activity.
 */
public class UnityPlayerActivity extends Activity
{
	/**
	 * Set once in onCreate and dereferenced by every other override without a null check, so those
	 * callbacks depend on the platform running onCreate before any of them. It is protected so
	 * subclasses can reach the same player.
	 */
	protected UnityPlayer unityPlayer;

	/** The tick receiver registered in onCreate, unregistered in onDestroy. */
	private TimeTickReceiver timeTickReceiver;

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Runs even before super.onCreate; registering only needs the activity as a Context, and
		// it stores the receiver in the field before anything else can fail, so onDestroy has an
		// instance to unregister.
		registerReceiver();

		// requestWindowFeature must come before any content is set, or the platform throws;
		// placing it ahead of super.onCreate and setContentView keeps that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// The player is built with this activity as its context and then becomes the only content
		// view, so the whole window is Unity's surface.
		unityPlayer = new UnityPlayer(this);
		setContentView(unityPlayer);
		// Taking focus here lets key events reach the player's view from the start, without the
		// user having to touch it first.
		unityPlayer.requestFocus();
	}

	/**
	 * Without setIntent, getIntent would keep returning the intent that first started the
	 * activity; with it, later readers see only the most recent intent and earlier ones are
	 * dropped.
	 */
	@Override protected void onNewIntent(Intent intent)
	{
		// Replace the intent with the newest one so it can be read later.
		setIntent(intent);
	}

	// Quit Unity
	@Override protected void onDestroy ()
	{
		// Unity is torn down first, then the receiver, then the superclass. unregisterReceiver
		// throws IllegalArgumentException for a receiver that is not registered, so the field must
		// still hold the exact instance registered in onCreate.
		unityPlayer.destroy();
		unregisterReceiver(timeTickReceiver);
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		// The superclass runs first and Unity is told second, so the activity state is already
		// updated when Unity pauses.
		super.onPause();
		unityPlayer.pause();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		// Mirrors onPause: the superclass resumes first, then Unity, so Unity resumes into an
		// activity that is already in the foreground.
		super.onResume();
		unityPlayer.resume();
	}

	// Start Unity
	@Override protected void onStart()
	{
		// start and stop wrap the period the activity is visible, while pause and resume wrap the
		// shorter period it is in the foreground; Unity receives each pair in the order the
		// platform delivers them.
		super.onStart();
		unityPlayer.start();
	}

	// Stop Unity
	@Override protected void onStop()
	{
		// Same order as onStart: the superclass first, then Unity.
		super.onStop();
		unityPlayer.stop();
	}

	// Low Memory Unity
	@Override public void onLowMemory()
	{
		// Forwarded every time, unlike onTrimMemory, which reuses the same lowMemory call for only
		// one level.
		super.onLowMemory();
		unityPlayer.lowMemory();
	}

	// Trim Memory Unity
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// The test is an exact match, so only TRIM_MEMORY_RUNNING_CRITICAL reaches Unity. For
		// example, TRIM_MEMORY_UI_HIDDEN or TRIM_MEMORY_COMPLETE fails the equality check, and
		// only the superclass sees those levels.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			unityPlayer.lowMemory();
		}
	}

	// Pass configuration changes on to Unity.
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The platform calls this only for changes the activity is declared to handle itself; for
		// any other change the activity is recreated instead, and Unity learns of it through the
		// new onCreate.
		unityPlayer.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Unity is told each time the window gains or loses input focus, for instance when a
		// dialog or system overlay covers it, separately from pause and resume.
		unityPlayer.windowFocusChanged(hasFocus);
	}

	// Force event injection of multiple-type key events by overriding dispatchKeyEvent().
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events, such as a run of repeated keys or a character string delivered
		// as one event, are injected here and never reach super; injectEvent's result becomes the
		// dispatch result. Every other action goes through normal dispatch and, if no view
		// consumes it, ends up in onKeyDown or onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return unityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return unityPlayer.injectEvent(event); }
	/**
	 * This and onKeyUp above return Unity's injectEvent result as the handled flag and skip the
	 * superclass handler; keyCode is ignored because the event already carries it.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return unityPlayer.injectEvent(event); }
	/**
	 * The activity gets touch events only when no view consumed them first; generic motion covers
	 * non-touch pointers and controllers such as joysticks or mice.
	 */
	@Override public boolean onTouchEvent(MotionEvent event)          { return unityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)  { return unityPlayer.injectEvent(event); }

	// Register for the per-minute time tick broadcast
	private void registerReceiver() {
		// A new receiver object is created on each call and kept, so onDestroy can unregister it.
		TimeTickReceiver myReceiver = new TimeTickReceiver();
		// The field holds only the latest receiver, so this must run once per activity instance,
		// as onCreate does, for onDestroy to unregister everything that was registered.
		timeTickReceiver = myReceiver;
		IntentFilter myIntentFilter = new IntentFilter();
		// The system sends ACTION_TIME_TICK once a minute, and it can only be received by a
		// receiver registered in code like this, not by one declared in the manifest.
		myIntentFilter.addAction(Intent.ACTION_TIME_TICK);
		// This calls the Context overload, not the private method of the same name. The
		// registration lasts as long as this activity does, which is why onDestroy unregisters it.
		registerReceiver(myReceiver, myIntentFilter);
	}

	/**
	 * From here to the end of the class, each constant copies a value from the generated R class
	 * under a short public name, so other code can read it as a field of this activity. Values
	 * come from R.anim, R.integer and R.id, chosen name by name rather than in groups, so check
	 * which nested class a constant uses before changing it.
	 */
	public static final int ALT = R.anim.ALT;
	public static final int CTRL = R.anim.CTRL;
	public static final int FUNCTION = R.anim.FUNCTION;
	public static final int META = R.anim.META;
	public static final int SHIFT = R.anim.SHIFT;
	public static final int SYM = R.anim.SYM;
	public static final int action0 = R.anim.action0;
	/**
	 * action_bar starts a run drawn from R.integer, while the seven constants before it draw from
	 * R.anim; the source class keeps switching through the list.
	 */
	public static final int action_bar = R.integer.action_bar;
	public static final int action_bar_activity_content = R.integer.action_bar_activity_content;
	public static final int action_bar_container = R.integer.action_bar_container;
	public static final int action_bar_root = R.integer.action_bar_root;
	public static final int action_bar_spinner = R.integer.action_bar_spinner;
	public static final int action_bar_subtitle = R.integer.action_bar_subtitle;
	public static final int action_bar_title = R.integer.action_bar_title;
	public static final int action_container = R.integer.action_container;
	public static final int action_context_bar = R.integer.action_context_bar;
	public static final int action_divider = R.integer.action_divider;
	public static final int action_image = R.integer.action_image;
	public static final int action_menu_divider = R.integer.action_menu_divider;
	public static final int action_menu_presenter = R.integer.action_menu_presenter;
	public static final int action_mode_bar = R.integer.action_mode_bar;
	public static final int action_mode_bar_stub = R.integer.action_mode_bar_stub;
	public static final int action_mode_close_button = R.integer.action_mode_close_button;
	public static final int action_text = R.integer.action_text;
	public static final int actions = R.integer.actions;
	public static final int activity_chooser_view_content = R.integer.activity_chooser_view_content;
	public static final int add = R.integer.add;
	public static final int adjust_height = R.anim.adjust_height;
	public static final int adjust_width = R.anim.adjust_width;
	public static final int alertTitle = R.integer.alertTitle;
	public static final int always = R.anim.always;
	/**
	 * The app_update_ names here all read from R.anim, like most of the mixed-case and prefixed
	 * names that follow.
	 */
	public static final int app_update_guide_ok = R.anim.app_update_guide_ok;
	public static final int app_update_notification_content = R.anim.app_update_notification_content;
	public static final int app_update_notification_icon = R.anim.app_update_notification_icon;
	public static final int app_update_notification_large_image = R.anim.app_update_notification_large_image;
	public static final int app_update_notification_title = R.anim.app_update_notification_title;
	public static final int async = R.integer.async;
	public static final int auto = R.anim.auto;
	public static final int automatic = R.anim.automatic;
	public static final int beginning = R.anim.beginning;
	public static final int blocking = R.integer.blocking;
	public static final int bottom = R.integer.bottom;
	public static final int box_count = R.anim.box_count;
	public static final int bt_gamecenter_item_play = R.anim.bt_gamecenter_item_play;
	public static final int button = R.anim.button;
	public static final int buttonPanel = R.integer.buttonPanel;
	public static final int cancel_action = R.anim.cancel_action;
	public static final int cancel_button = R.anim.cancel_button;
	public static final int center = R.anim.center;
	public static final int checkbox = R.integer.checkbox;
	public static final int chronometer = R.integer.chronometer;
	public static final int collapseActionView = R.anim.collapseActionView;
	public static final int com_facebook_body_frame = R.anim.com_facebook_body_frame;
	public static final int com_facebook_button_xout = R.anim.com_facebook_button_xout;
	public static final int com_facebook_device_auth_instructions = R.anim.com_facebook_device_auth_instructions;
	public static final int com_facebook_fragment_container = R.anim.com_facebook_fragment_container;
	public static final int com_facebook_login_fragment_progress_bar = R.anim.com_facebook_login_fragment_progress_bar;
	public static final int com_facebook_smart_instructions_0 = R.anim.com_facebook_smart_instructions_0;
	public static final int com_facebook_smart_instructions_or = R.anim.com_facebook_smart_instructions_or;
	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = R.anim.com_facebook_tooltip_bubble_view_bottom_pointer;
	public static final int com_facebook_tooltip_bubble_view_text_body = R.anim.com_facebook_tooltip_bubble_view_text_body;
	public static final int com_facebook_tooltip_bubble_view_top_pointer = R.anim.com_facebook_tooltip_bubble_view_top_pointer;
	public static final int common_dialog_button_container = R.anim.common_dialog_button_container;
	public static final int confirmation_code = R.anim.confirmation_code;
	public static final int contentPanel = R.integer.contentPanel;
	public static final int cr_text_view_content = R.anim.cr_text_view_content;
	public static final int cr_text_view_title = R.anim.cr_text_view_title;
	public static final int custom = R.integer.custom;
	public static final int customPanel = R.integer.customPanel;
	public static final int dark = R.anim.dark;
	public static final int decor_content_parent = R.integer.decor_content_parent;
	public static final int default_activity_button = R.integer.default_activity_button;
	public static final int disableHome = R.anim.disableHome;
	public static final int display_always = R.anim.display_always;
	public static final int edit_query = R.integer.edit_query;
	/**
	 * end reads from R.id, one of only two constants in the list that do; the other is none.
	 */
	public static final int end = R.id.end;
	public static final int end_padder = R.anim.end_padder;
	public static final int expand_activities_button = R.integer.expand_activities_button;
	public static final int expanded_menu = R.integer.expanded_menu;
	public static final int forever = R.integer.forever;
	public static final int home = R.integer.home;
	public static final int homeAsUp = R.anim.homeAsUp;
	public static final int icon = R.integer.icon;
	public static final int icon_group = R.integer.icon_group;
	public static final int icon_only = R.anim.icon_only;
	public static final int ifRoom = R.anim.ifRoom;
	public static final int image = R.integer.image;
	public static final int img_icon = R.anim.img_icon;
	public static final int img_icon_hide = R.anim.img_icon_hide;
	public static final int info = R.integer.info;
	public static final int inline = R.anim.inline;
	public static final int italic = R.integer.italic;
	public static final int item_touch_helper_previous_elevation = R.anim.item_touch_helper_previous_elevation;
	public static final int iv_gamecenter_back = R.anim.iv_gamecenter_back;
	public static final int iv_gamecenter_banner_image = R.anim.iv_gamecenter_banner_image;
	public static final int iv_gamecenter_hot = R.anim.iv_gamecenter_hot;
	public static final int iv_gamecenter_item_image = R.anim.iv_gamecenter_item_image;
	public static final int large = R.anim.large;
	public static final int left = R.integer.left;
	public static final int light = R.anim.light;
	public static final int line1 = R.integer.line1;
	public static final int line3 = R.integer.line3;
	public static final int linescroll = R.anim.linescroll;
	public static final int listMode = R.integer.listMode;
	public static final int list_item = R.integer.list_item;
	public static final int media_actions = R.anim.media_actions;
	public static final int message = R.integer.message;
	public static final int messenger_send_button = R.anim.messenger_send_button;
	public static final int middle = R.anim.middle;
	public static final int mintegral_iv_adbanner = R.anim.mintegral_iv_adbanner;
	public static final int mintegral_iv_appicon = R.anim.mintegral_iv_appicon;
	public static final int mintegral_iv_close = R.anim.mintegral_iv_close;
	public static final int mintegral_iv_hottag = R.anim.mintegral_iv_hottag;
	public static final int mintegral_iv_icon = R.anim.mintegral_iv_icon;
	public static final int mintegral_iv_iconbg = R.anim.mintegral_iv_iconbg;
	public static final int mintegral_iv_vastclose = R.anim.mintegral_iv_vastclose;
	public static final int mintegral_iv_vastok = R.anim.mintegral_iv_vastok;
	public static final int mintegral_jscommon_checkBox = R.anim.mintegral_jscommon_checkBox;
	public static final int mintegral_jscommon_okbutton = R.anim.mintegral_jscommon_okbutton;
	public static final int mintegral_jscommon_webcontent = R.anim.mintegral_jscommon_webcontent;
	public static final int mintegral_ll_bottomlayout = R.anim.mintegral_ll_bottomlayout;
	public static final int mintegral_playercommon_ll_loading = R.anim.mintegral_playercommon_ll_loading;
	public static final int mintegral_playercommon_ll_sur_container = R.anim.mintegral_playercommon_ll_sur_container;
	public static final int mintegral_playercommon_rl_root = R.anim.mintegral_playercommon_rl_root;
	public static final int mintegral_rl_bodycontainer = R.anim.mintegral_rl_bodycontainer;
	public static final int mintegral_rl_bottomcontainer = R.anim.mintegral_rl_bottomcontainer;
	public static final int mintegral_rl_content = R.anim.mintegral_rl_content;
	public static final int mintegral_rl_playing_close = R.anim.mintegral_rl_playing_close;
	public static final int mintegral_rl_topcontainer = R.anim.mintegral_rl_topcontainer;
	public static final int mintegral_sound_switch = R.anim.mintegral_sound_switch;
	public static final int mintegral_sv_starlevel = R.anim.mintegral_sv_starlevel;
	public static final int mintegral_tv_adtag = R.anim.mintegral_tv_adtag;
	public static final int mintegral_tv_appdesc = R.anim.mintegral_tv_appdesc;
	public static final int mintegral_tv_apptitle = R.anim.mintegral_tv_apptitle;
	public static final int mintegral_tv_cta = R.anim.mintegral_tv_cta;
	public static final int mintegral_tv_desc = R.anim.mintegral_tv_desc;
	public static final int mintegral_tv_install = R.anim.mintegral_tv_install;
	public static final int mintegral_tv_sound = R.anim.mintegral_tv_sound;
	public static final int mintegral_tv_vasttag = R.anim.mintegral_tv_vasttag;
	public static final int mintegral_tv_vasttitle = R.anim.mintegral_tv_vasttitle;
	public static final int mintegral_vfpv = R.anim.mintegral_vfpv;
	public static final int mintegral_video_common_alertview_cancel_button = R.anim.mintegral_video_common_alertview_cancel_button;
	public static final int mintegral_video_common_alertview_confirm_button = R.anim.mintegral_video_common_alertview_confirm_button;
	public static final int mintegral_video_common_alertview_contentview = R.anim.mintegral_video_common_alertview_contentview;
	public static final int mintegral_video_common_alertview_titleview = R.anim.mintegral_video_common_alertview_titleview;
	public static final int mintegral_video_templete_container = R.anim.mintegral_video_templete_container;
	public static final int mintegral_video_templete_progressbar = R.anim.mintegral_video_templete_progressbar;
	public static final int mintegral_video_templete_videoview = R.anim.mintegral_video_templete_videoview;
	public static final int mintegral_video_templete_webview_parent = R.anim.mintegral_video_templete_webview_parent;
	public static final int mintegral_view_bottomline = R.anim.mintegral_view_bottomline;
	public static final int mintegral_view_shadow = R.anim.mintegral_view_shadow;
	public static final int mintegral_viewgroup_ctaroot = R.anim.mintegral_viewgroup_ctaroot;
	public static final int mintegral_windwv_close = R.anim.mintegral_windwv_close;
	public static final int mintegral_windwv_content = R.anim.mintegral_windwv_content;
	public static final int multiply = R.integer.multiply;
	public static final int never = R.anim.never;
	public static final int never_display = R.anim.never_display;
	/**
	 * Like end, none comes from R.id rather than from anim or integer.
	 */
	public static final int none = R.id.none;
	public static final int normal = R.integer.normal;
	public static final int notification_background = R.integer.notification_background;
	public static final int notification_main_column = R.integer.notification_main_column;
	public static final int notification_main_column_container = R.integer.notification_main_column_container;
	public static final int nox_az_toast_content = R.anim.nox_az_toast_content;
	public static final int nox_az_toast_title = R.anim.nox_az_toast_title;
	public static final int nox_dialog_content = R.anim.nox_dialog_content;
	public static final int nox_dialog_img = R.anim.nox_dialog_img;
	public static final int nox_dialog_neg_button = R.anim.nox_dialog_neg_button;
	public static final int nox_dialog_pos_button = R.anim.nox_dialog_pos_button;
	public static final int nox_dialog_title = R.anim.nox_dialog_title;
	public static final int nox_guide_banner = R.anim.nox_guide_banner;
	public static final int nox_guide_dialog_content = R.anim.nox_guide_dialog_content;
	public static final int open_graph = R.anim.open_graph;
	public static final int page = R.anim.page;
	public static final int parentPanel = R.integer.parentPanel;
	public static final int progressBar = R.anim.progressBar;
	public static final int progressBar1 = R.anim.progressBar1;
	public static final int progress_bar = R.anim.progress_bar;
	public static final int progress_circular = R.integer.progress_circular;
	public static final int progress_horizontal = R.integer.progress_horizontal;
	public static final int radio = R.integer.radio;
	public static final int right = R.integer.right;
	public static final int right_icon = R.integer.right_icon;
	public static final int right_side = R.integer.right_side;
	public static final int rl_gamecenter_layout = R.anim.rl_gamecenter_layout;
	public static final int rv_gamecenter_list = R.anim.rv_gamecenter_list;
	public static final int screen = R.integer.screen;
	public static final int scrollIndicatorDown = R.integer.scrollIndicatorDown;
	public static final int scrollIndicatorUp = R.integer.scrollIndicatorUp;
	public static final int scrollView = R.integer.scrollView;
	public static final int search_badge = R.integer.search_badge;
	public static final int search_bar = R.integer.search_bar;
	public static final int search_button = R.integer.search_button;
	public static final int search_close_btn = R.integer.search_close_btn;
	public static final int search_edit_frame = R.integer.search_edit_frame;
	public static final int search_go_btn = R.integer.search_go_btn;
	public static final int search_mag_icon = R.integer.search_mag_icon;
	public static final int search_plate = R.integer.search_plate;
	public static final int search_src_text = R.integer.search_src_text;
	public static final int search_voice_btn = R.integer.search_voice_btn;
	public static final int select_dialog_listview = R.integer.select_dialog_listview;
	public static final int shortcut = R.integer.shortcut;
	public static final int showCustom = R.anim.showCustom;
	public static final int showHome = R.anim.showHome;
	public static final int showTitle = R.anim.showTitle;
	public static final int small = R.anim.small;
	public static final int spacer = R.integer.spacer;
	public static final int split_action_bar = R.integer.split_action_bar;
	public static final int src_atop = R.integer.src_atop;
	public static final int src_in = R.integer.src_in;
	public static final int src_over = R.integer.src_over;
	public static final int standard = R.anim.standard;
	public static final int status_bar_latest_event_content = R.anim.status_bar_latest_event_content;
	public static final int submenuarrow = R.integer.submenuarrow;
	public static final int submit_area = R.integer.submit_area;
	public static final int tabMode = R.integer.tabMode;
	public static final int tag_transition_group = R.integer.tag_transition_group;
	public static final int text = R.integer.text;
	public static final int text2 = R.integer.text2;
	public static final int textSpacerNoButtons = R.integer.textSpacerNoButtons;
	public static final int textSpacerNoTitle = R.integer.textSpacerNoTitle;
	public static final int textView = R.anim.textView;
	public static final int time = R.integer.time;
	public static final int title = R.integer.title;
	public static final int titleDividerNoCustom = R.integer.titleDividerNoCustom;
	public static final int title_template = R.integer.title_template;
	public static final int top = R.integer.top;
	public static final int topPanel = R.integer.topPanel;
	public static final int tv_content = R.anim.tv_content;
	public static final int tv_content_normal = R.anim.tv_content_normal;
	public static final int tv_gamecenter_header_desc = R.anim.tv_gamecenter_header_desc;
	public static final int tv_gamecenter_header_title = R.anim.tv_gamecenter_header_title;
	public static final int tv_gamecenter_item_desc = R.anim.tv_gamecenter_item_desc;
	public static final int tv_gamecenter_item_error = R.anim.tv_gamecenter_item_error;
	public static final int tv_settings = R.anim.tv_settings;
	public static final int tv_title = R.anim.tv_title;
	public static final int tv_title_normal = R.anim.tv_title_normal;
	public static final int uniform = R.integer.uniform;
	public static final int unknown = R.anim.unknown;
	public static final int up = R.integer.up;
	public static final int useLogo = R.anim.useLogo;
	public static final int wide = R.anim.wide;
	public static final int withText = R.anim.withText;
	/**
	 * These are static finals set from R fields, so their values are fixed once the class is
	 * initialised and change only when the resources are regenerated and the code is rebuilt.
	 */
	public static final int wrap_content = R.integer.wrap_content;
}
