/*
 * Static helpers that build analytics bundles and send them through one shared EventBuilder
 * created on first use. Error-code reports go out only when the debug-logger flag reads exactly 1
 * and the twenty sampler passes. Request and check reports are gated by their own samplers, and
 * reportEvent is sent without sampling.
 */
package app.stats;

import android.os.Bundle;

import analytics.core.AnalyticsManager;
import app.event.builder.EventBuilder;
import app.model.ResultInfo;
import app.model.TagFactory;
import app.sdk.SdkInfo;
import app.stats2.Sampler;

import org.alex.analytics.AnalyticsConstants;
import org.alex.analytics.AnalyticsFactory;

/**
 * 事件上报
 */
public class EventReporter {
    /**
     * Volatile so that the double-checked creation in getTracker publishes a fully built tracker
     * to other threads.
     */
    private static volatile EventBuilder tracker;

    public static EventBuilder getTracker() {
        if (tracker == null) {
            synchronized (EventReporter.class) {
                if (tracker == null) {
                    tracker = AnalyticsFactory.createEventBuilder("xAlex");
                }
            }
        }
        return tracker;
    }

    /**
     * 错误编码上报
     *
     * @param errorCode 错误编码
     */
    public static void reportErrorCode(int errorCode) {
        long debugCodeStatus = AnalyticsManager.getElapsed(AnalyticsConstants.ENABLE_DEBUG_LOGGER);
        // The sampler is consulted only when the flag is 1, because of short-circuit evaluation.
        if (debugCodeStatus == 1 && Sampler.isTwentySampled(SdkInfo.getContext())) {
            Bundle data = new Bundle();
            data.putInt("error_code_l", errorCode);
            // Goes through build() like the other sampled reports, whereas reportEvent calls
            // reportWithData on the tracker directly.
            getTracker().build().reportWithData(67253109, data);
        }
    }

    /**
     * 错误编码上报
     *
     * @param errorCode 错误编码
     * @param data      相关信息
     */
    public static void reportErrorCodeWithBundle(int errorCode, Bundle data) {
        long debugCodeStatus = AnalyticsManager.getElapsed(AnalyticsConstants.ENABLE_DEBUG_LOGGER);
        if (debugCodeStatus == 1 && Sampler.isTwentySampled(SdkInfo.getContext())) {
            // A null bundle is replaced, so callers may pass null. A non-null bundle is modified
            // in place with error_code_l added.
            if (data == null) {
                data = new Bundle();
            }
            data.putInt("error_code_l", errorCode);
            getTracker().build().reportWithData(67253109, data);
        }
    }

    /**
     * Reports one of the SDK's own events by its name.
     */
    public static void reportEvent(String name) {
        // No flag check and no sampling, so every call sends an event.
        Bundle data = new Bundle();
        data.putString("name_s", name);
        getTracker().reportWithData(67247477, data);
    }

    /**
     * 请求统计
     */
    public static void reportRequest(String category, String url, long requestSize, long responseSize, String logId, String resultCode, long requestWaitTime, long connectTime, long responseTime, long parseTime, long assembleTime, long totalTime, int networkType, long dnsTime, String exceptionInfo) {
        // An empty category skips sampling; any other category is sent only when isTenSampledAlt
        // passes.
        if ("".equals(category) || Sampler.isTenSampledAlt(SdkInfo.getContext())) {
            // The error code and tag are derived by TagFactory from the six timings and sent as
            // error_code_l and error_info_s next to the raw timings.
            ResultInfo resultInfo = TagFactory.buildTags(requestWaitTime, connectTime, responseTime, parseTime, assembleTime, totalTime);
            Bundle data = new Bundle();
            data.putString("category_s", category);
            data.putString("url_s", url);
            data.putLong("request_size_l", requestSize);
            data.putLong("response_size_l", responseSize);
            data.putString("log_id_s", logId);
            data.putString("result_code_s", resultCode);
            data.putLong("connect_time_l", connectTime);
            data.putLong("response_time_l", responseTime);
            data.putLong("total_time_l", totalTime);
            data.putLong("request_wait_time_l", requestWaitTime);
            data.putLong("parse_time_l", parseTime);
            data.putLong("assemble_time_l", assembleTime);
            data.putLong("error_code_l", resultInfo.getCode());
            data.putString("error_info_s", resultInfo.getTag());
            data.putInt("request_network_type_l", networkType);
            data.putLong("dns_time_l", dnsTime);
            data.putString("exception_info_s", exceptionInfo);
            getTracker().build().reportWithData(67283317, data);
        }
    }

    /**
     * 指定请求事件上报
     *
     * @param eventId   事件ID
     * @param attrKey   属性key
     * @param errorType 错误类型
     * @param errorInfo 错误Msg
     */
    public static void reportCheck(String eventId, String attrKey, String errorType, String errorInfo, String checkType) {
        if (Sampler.isTenSampled(SdkInfo.getContext())) {
            Bundle data = new Bundle();
            data.putString("event_id_s", eventId);
            data.putString("attr_key_s", attrKey);
            data.putString("error_type_s", errorType);
            data.putString("error_info_s", errorInfo);
            data.putString("check_type_s", checkType);
            getTracker().build().reportWithData(67276405, data);
        }
    }
}
