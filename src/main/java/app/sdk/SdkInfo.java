package app.sdk;

import app.channel.ChannelManager;
import app.channel.ChannelSource;
import app.channel.ContextHolder;
import app.event.builder.EventBuilder;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static facade over ChannelManager and ChannelSource. The getters delegate and add no logic of
 * their own.
 */
public final class SdkInfo extends ContextHolder {

	/**
	 * 事件监听接口。
	 */
	public interface EventListener {
		/**
		 * 事件回调方法
		 * 
		 * @param eventId
		 *            事件ID
		 * @param eventMap
		 *            事件信息
		 */
		void onEvent(String eventId, Map<String, String> eventMap);
	}

	/**
	 * Callback for changed cloud config data, the same shape as EventListener.
	 */
	public interface ConfigCallback {
		/**
		 * @param key
		 *            the key whose data changed
		 * @param data
		 *            the data under that key
		 */
		void onEvent(String key, Map<String, String> data);
	}


	/**
	 * 获取当前SessionId
	 * 
	 * @return 返回当前SessionId
	 */
	public static String getSessionId() {
		return ChannelManager.getSessionId();
	}

	/**
	 * 获取当前InstallId
	 * 
	 * @return 返回当前InstallId
	 */
	public static String getInstallId() {
		return ChannelManager.getInstallId();
	}

	public static String getChannelId() {
		return ChannelManager.getChannelId();
	}


	/**
	 * 获取设备ID
	 */
	public static String getDeviceId() {
		// Uses the context held by ContextHolder, so that context must be set before this is
		// called.
		return ChannelSource.getDeviceId(getContext());
	}

	/**
	 * 是否已经开启跟踪
	 * 
	 * @return 返回开启跟踪状态
	 */
	public static boolean isTracking() {
		return ChannelManager.isTracking();
	}

	/**
	 * 获取当前标签列表
	 * 
	 * @return 返回标签列表
	 */
	public static List<String> getTagList() {
		return ChannelManager.getTagList();
	}

	/**
	 * 获取收集数据开始的时间
	 * 
	 * @return 返回收集数据开始的时间
	 */
	public static long getCollectedSince() {
		return ChannelManager.getCollectedSince();
	}

	/**
	 * 获取应用已运行时长
	 * 
	 * @return 返回应用已运行时长
	 */
	public static long getElapsedTime() {
		return ChannelManager.getElapsedTime();
	}

	/**
	 * Starts the SDK in this process: keeps the context (ContextHolder) and starts the channel
	 * store. Calling it again does no harm.
	 */
	public static void init(Context context) {
		attach(context);
		ChannelManager.init();
	}

	/**
	 * True once init has run in this process.
	 */
	public static boolean isEnabled() {
		return ChannelManager.isEnabled();
	}

	/**
	 * The client id the game sees: the same id as getSessionId.
	 */
	public static String getClientId() {
		return ChannelManager.getSessionId();
	}

	/**
	 * The app key the app declares in its manifest meta-data; "" when none.
	 */
	public static String getAppKey() {
		return ChannelSource.getAppKey(getContext());
	}

	/**
	 * The app id the app declares in its manifest meta-data; "" when none.
	 */
	public static String getAppId() {
		return ChannelSource.getAppId(getContext());
	}

	/**
	 * The app's label.
	 */
	public static String getAppLabel() {
		return ChannelSource.getAppLabel(getContext());
	}

	/**
	 * The app's versionName.
	 */
	public static String getAppVersionName() {
		return ChannelSource.getAppVersionName(getContext());
	}

	/**
	 * The app's version as text: its versionName.
	 */
	public static String getAppVersion() {
		return ChannelSource.getAppVersionName(getContext());
	}

	/**
	 * The app's versionCode; -1 when it cannot be read.
	 */
	public static int getVersionCode() {
		return ChannelSource.getVersionCode(getContext());
	}

	/**
	 * The platform's version name.
	 */
	public static String getOsVersion() {
		return ChannelSource.getOsVersion();
	}

	/**
	 * The app's current locale.
	 */
	public static Locale getLocale() {
		return ChannelSource.getLocale(getContext());
	}

	/**
	 * True in the app's main process.
	 */
	public static boolean isMainProcess() {
		return ChannelSource.isMainProcess(getContext());
	}

	/**
	 * True when the app is not a debuggable build.
	 */
	public static boolean isRelease() {
		return ChannelSource.isRelease(getContext());
	}

	/**
	 * True once the install has been activated.
	 */
	public static boolean isActivated() {
		return ChannelManager.isActivated();
	}

	/**
	 * The app's stamp when the install was activated; 0 when it has not been.
	 */
	public static long getActivatedStamp() {
		return ChannelManager.getActivatedStamp();
	}

	/**
	 * The app's stamp now: the time of its last install or update.
	 */
	public static long getCurrentStamp() {
		return ChannelSource.getCurrentStamp(getContext());
	}

	/**
	 * The app version code the last install or upgrade brought.
	 */
	public static int getUpgradeVersion() {
		return ChannelManager.getUpgradeVersion();
	}

	/**
	 * True when crash reports go to the primary host.
	 */
	public static boolean usePrimaryHost() {
		return ChannelManager.usePrimaryHost();
	}

	/**
	 * Adds a tag to the tag list.
	 */
	public static void setTag(String tag) {
		ChannelManager.setTag(tag);
	}

	/**
	 * Adds tags to the tag list.
	 */
	public static void setTagList(String[] tags) {
		ChannelManager.setTagList(tags);
	}

	/**
	 * A text kept in the channel store under the key; def when there is none.
	 */
	public static String getString(String key, String def) {
		return ChannelManager.getString(key, def);
	}

	/**
	 * Hands the stats bundle provider of the cloud config part to the channel store.
	 */
	public static void setBundleProvider(Object provider) {
		ChannelManager.setBundleProvider(provider);
	}

	/**
	 * Reports an event of the given module to analytics.
	 *
	 * @param tag
	 *            the module name
	 * @param eventId
	 *            the event id
	 * @param data
	 *            the event's data
	 */
	public static void sendEvent(String tag, int eventId, Bundle data) {
		EventBuilder.forModule(tag).reportWithData(eventId, data);
	}

}
