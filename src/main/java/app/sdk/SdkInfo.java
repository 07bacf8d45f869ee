package app.sdk;

import app.channel.ChannelManager;
import app.channel.ChannelSource;
import app.channel.ContextHolder;

import java.util.List;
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

}
