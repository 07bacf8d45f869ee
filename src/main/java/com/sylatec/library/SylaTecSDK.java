/*
 * Exposes a static facade that game code calls to report analytics events, read cloud
 * configuration and consent state, forward events to Adjust, Facebook and Flurry, and open a
 * system share sheet. Most log methods build a Bundle with the app id and an account id that falls
 * back to the client id. They fill blank values with "unknown" or "-1" and hand the Bundle to one
 * shared EventBuilder under a numeric event code. Ad events share the adStartTimes map, so a
 * content-show call for an ad type must come before click or close calls for that type if they are
 * to report an elapsed time. Several calls read the flags and the current activity held on
 * SylaTecInitProvider.
 */
package com.sylatec.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.sdk.SdkInfo;
import app.device.DeviceInfo;
import app.device.ByteUtil;
import common.util.RegionUtils;
import app.device.ConsentStore;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.sylatec.library.util.CurrencyTypeCheckUtils;
import com.sylatec.library.util.SharedPrefUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.alex.analytics.AnalyticsFactory;
import org.cloud.library.CloudConfig;

import app.event.builder.EventBuilder;
import app.util.StreamUtils;
import com.c.consent.PersonalAdConsent;
import com.stats.flurry.FlurryLogger;

public class SylaTecSDK {
    private static final String LOGTAG = "SylatecSDK";
    /**
     * The one sink for every reportWithData call in this class. It is created when the class
     * loads, so all log methods report through the same logger.
     */
    private static EventBuilder eventLogger;

    static {
        eventLogger = AnalyticsFactory.getLogger("GameOpe");
    }

    /**
     * Holds the collector last passed to setStatusCollector. A later call replaces it, and passing
     * null clears it.
     */
    static UnityStatusCollectorInterface statusCollector;

    public static String getCID() {
        return SdkInfo.getClientId();
    }

    public static String getChannelID() {
        return SdkInfo.getChannelId();
    }

    /**
     * Decides by the device country code. A debuggable build may first replace that code from a
     * properties file on external storage, and the Europe check then runs on whichever code is
     * left.
     */
    public static boolean isEurope() {
        String countryCode = DeviceInfo.getCountryCode(SdkInfo.getContext());
        // 调试包可以通过外部存储上的配置文件覆盖国家码
        if (SylaTecInitProvider.appDebuggable) {
            try {
                File extStorage = Environment.getExternalStorageDirectory();
                // The file name is decoded at run time. The file is read only if it exists, and
                // otherwise the device country code is kept.
                extStorage = new File(extStorage, ByteUtil.decode(new byte[] {-42, 22, 54, -122, 38, -106, 39, 70, -11, 71, 86, 55, 71, -30, 7, 39, -10, 7}));
                if (extStorage.exists()) {
                    Properties properties = new Properties();
                    FileInputStream in = new FileInputStream(extStorage);
                    try {
                        properties.load(in);
                    } finally {
                        StreamUtils.closeQuietly(in);
                    }
                    String value = properties.getProperty("country_code", null);
                    Log.i(LOGTAG, "iE: " + value);
                    // A missing or empty country_code entry leaves the device value in place.
                    if (!TextUtils.isEmpty(value)) {
                        countryCode = value;
                    }
                }
            } catch (Exception e) {
                // Any I/O or parsing error is printed and swallowed, so the method still returns a
                // result based on the device country code.
                e.printStackTrace();
            }
        }
        return RegionUtils.isEuropeCountry(countryCode);
    }

    /**
     * Reads the stored personalized-ad state for the SDK context.
     */
    public static boolean isPersonalizedAdEnable() {
        return (ConsentStore.isPersonalizedAdEnabled(SdkInfo.getContext()));
    }

    /**
     * Records the personalized-ad choice against the SDK context.
     */
    public static void setPersonalizedAdAgree(boolean agree) {
        PersonalAdConsent.setPersonalizedAdAgree(SdkInfo.getContext(),agree);
    }

    public static void setStatusCollector(UnityStatusCollectorInterface collector) {
        statusCollector = collector;
    }
    /**
     * Returns the whole cloud file decoded as UTF-8. It returns an empty string both when the file
     * is absent and when reading fails, so callers cannot tell those two cases apart.
     */
    public static String getCloudFileContent(String fileName) {
        InputStream is = null;
        try {
            is = CloudConfig.openFile(SdkInfo.getContext(), fileName);
            if (is == null) {
                return  "";
            }
            return StreamUtils.readString(is, "utf8");
        } catch (Exception e) {
            return "";
        } finally {
            // Runs on every exit path, including the early empty return and after an exception.
            StreamUtils.closeQuietly(is);
        }
    }

    public static String getCloudAttributeValue(String key, String defaultValue) {
        return CloudConfig.getAttributeValue(key, defaultValue);
    }

    /**
     * Stores the last content-show uptime per ad type, which click and close read to compute
     * take_l. The next show of the same type overwrites an entry, and no entry is ever removed.
     */
    private static HashMap<String, Long> adStartTimes = new HashMap<>();

    /**
     * Maps null or empty to "unknown". Passing the literal "" always gives "unknown", which is why
     * server_id_s is constant in every event here.
     */
    private static String orUnknown(String value) {
        if (TextUtils.isEmpty(value)) {
            return "unknown";
        }
        return value;
    }

    /**
     * Same rule as orUnknown but with "-1", used for the account level fields. Every caller except
     * logLogin passes "", so those events always carry "-1".
     */
    private static String orMinusOne(String value) {
        if (TextUtils.isEmpty(value)) {
            return "-1";
        }
        return value;
    }

    /**
     * A null or empty id falls back to the client id. Only logLogin and logRegister pass a real
     * argument; every other method passes "", so its events always carry the client id.
     */
    private static String defaultAccountId(String accountId) {
        return TextUtils.isEmpty(accountId)? SdkInfo.getClientId() : accountId;
    }

    /**
     * The ad methods share one event code and are told apart by status_s (ready, open,
     * content_show, content_click, close, rewarded). isReady is sent as given, without any check.
     */
    public static void logAdvReady(String trigger, String adType, int isReady) {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("server_id_s", orUnknown(""));
        params.putString("trigger_s", orUnknown(trigger));
        params.putString("ad_type_s", orUnknown(adType));
        params.putInt("is_ready_l", isReady);
        params.putString("status_s", orUnknown("ready"));
        eventLogger.reportWithData(84038773, params);
    }

    public static void logAdvOpen(String trigger, String adType) {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("server_id_s", orUnknown(""));
        params.putString("trigger_s", orUnknown(trigger));
        params.putString("ad_type_s", orUnknown(adType));
        params.putString("status_s", orUnknown("open"));
        eventLogger.reportWithData(84038773, params);
    }

    public static void logAdvContentShow(String trigger, String adType) {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("server_id_s", orUnknown(""));
        params.putString("trigger_s", orUnknown(trigger));
        params.putString("ad_type_s", orUnknown(adType));
        params.putString("status_s", orUnknown("content_show"));
        eventLogger.reportWithData(84038773, params);
        // Stored after reporting and keyed by the raw adType, so a null adType is also a key and
        // pairs with later calls whose type is null.
        adStartTimes.put(adType, SystemClock.uptimeMillis());
    }

    public static void logAdvContentClick(String trigger, String adType) {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("server_id_s", orUnknown(""));
        params.putString("trigger_s", orUnknown(trigger));
        params.putString("ad_type_s", orUnknown(adType));
        params.putString("status_s", orUnknown("content_click"));
        // take_l is the milliseconds since the last content show of this type. For example, a show
        // at 10000 and a click at 13500 give 3500. Without a prior show, the field is left out.
        // uptimeMillis does not count deep sleep.
        Long startTime = adStartTimes.get(adType);
        if (startTime != null) {
            params.putLong("take_l", SystemClock.uptimeMillis() - startTime);
        }
        eventLogger.reportWithData(84038773, params);
    }

    public static void logAdvClose(String trigger,  String adType) {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("server_id_s", orUnknown(""));
        params.putString("trigger_s", orUnknown(trigger));
        params.putString("ad_type_s", orUnknown(adType));
        params.putString("status_s", orUnknown("close"));
        // Follows the same elapsed-time rule as a click. The start entry is kept, so a later close
        // or click for this type still measures from the same show.
        Long startTime = adStartTimes.get(adType);
        if (startTime != null) {
            params.putLong("take_l", SystemClock.uptimeMillis() - startTime);
        }
        eventLogger.reportWithData(84038773, params);
    }

    /**
     * The ad type is fixed to "reward", and no take_l is sent because nothing is looked up in
     * adStartTimes.
     */
    public static void logAdvRewarded(String trigger) {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("server_id_s", orUnknown(""));
        params.putString("trigger_s", orUnknown(trigger));
        params.putString("ad_type_s", orUnknown("reward"));
        params.putString("status_s", orUnknown("rewarded"));
        eventLogger.reportWithData(84038773, params);
    }

    /**
     * On the first main-page entry, app info is sent before device info. Later entries send device
     * info alone.
     */
    public static void logMainPageShow() {
        if (SharedPrefUtil.isFirstEnterMainPage()) {
            logAppInfo();
            logDeviceInfo();
            // The flag is set only after both reports. If the process dies in between, app info is
            // sent again on the next entry.
            SharedPrefUtil.enterMainPage();
        } else {
            logDeviceInfo();
        }
    }

    private static void logAppInfo() {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        eventLogger.reportWithData(84048501, params);
    }

    private static void logDeviceInfo() {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("server_id_s", orUnknown(""));
        // This value may be null when no window manager is available. It is then sent as null
        // rather than "unknown".
        params.putString("resolution_s", getScreenResolution());
        eventLogger.reportWithData(84048757, params);
    }


    public static void logPaySuccess(String transactionId, String paymentType, String currencyType, double realCoinNum,
                                     long virtualCoinNum, String iapName, long iapNum) {
        // Passes every argument through unchanged. logSubscribe instead fixes the item name to
        // MEMBERSHIP and both counts to 0.
        logPurchaseEvent(transactionId, paymentType, currencyType, realCoinNum, virtualCoinNum, iapName, iapNum);
    }

    public static void logSubscribe(String transactionId, String paymentType, String currencyType, double realCoinNum) {
        logPurchaseEvent(transactionId, paymentType, currencyType, realCoinNum, 0, "MEMBERSHIP", 0);
    }

    private static void logPurchaseEvent(String transactionId, String paymentType, String currencyType, double realCoinNum,
                                         long virtualCoinNum, String iapName, long iapNum) {
        // An unrecognised currency code is sent as "unknown" instead of being rejected, so a bad
        // code still lets the purchase event go out.
        if (!CurrencyTypeCheckUtils.isValidCurrencyType(currencyType)) {
            currencyType = "unknown";
        }
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("transaction_id_s", orUnknown(transactionId));
        params.putString("payment_type_s", orUnknown(paymentType));
        params.putString("currency_type_s", orUnknown(currencyType));
        // Amounts are passed through without range checks, so negative or zero values are reported
        // as given.
        params.putDouble("real_coin_num_d", realCoinNum);
        params.putLong("virtual_coin_num_l", virtualCoinNum);
        params.putString("iap_name_s", orUnknown(iapName));
        params.putLong("iap_num_l", iapNum);
        params.putString("account_level_s", orMinusOne(""));
        params.putString("server_id_s", orUnknown(""));
        eventLogger.reportWithData(84047477, params);
    }


    public static void logBuy(String itemName) {
        // Default for a single item: count 1 and total price 0.0.
        logBuy(itemName, 1, 0.0);
    }

    public static void logBuy(String itemName, long num, double totalPrice) {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("item_name_s", orUnknown(itemName));
        params.putLong("item_num_l", num);
        params.putDouble("item_total_price_d", totalPrice);
        params.putString("account_level_s", orMinusOne(""));
        params.putString("server_id_s", orUnknown(""));
        // logBuy and logSell share one event code and the same fields. Only deal_type_s tells them
        // apart.
        params.putString("deal_type_s", "buy");
        eventLogger.reportWithData(84047733, params);
    }

    public static void logSell(String itemName, long num, double totalPrice) {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("item_name_s", orUnknown(itemName));
        params.putLong("item_num_l", num);
        params.putDouble("item_total_price_d", totalPrice);
        params.putString("account_level_s", orMinusOne(""));
        params.putString("server_id_s", orUnknown(""));
        params.putString("deal_type_s", "sell");
        eventLogger.reportWithData(84047733, params);
    }


    public static void logQuestBegin(int questIndex) {
        // Reports a default main quest. The empty id and name are sent as "unknown", progress and
        // times are 0, and -1 means there is no completion time.
        logQuestEvent(questIndex, "a", "main", "", "", 0, 0, -1);
    }


    /**
     * status:
     * a: 开始
     * c: 完成
     * f: 失败
     *
     * @param questIndex 序号
     */
    private static void logQuestEvent(int questIndex, String status, String type, String questId, String questName, int progress, int times, long completeTime) {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("quest_id_s", orUnknown(questId));
        params.putString("quest_status_s", orUnknown(status));
        params.putString("quest_type_s", orUnknown(type));
        params.putString("account_level_s", orMinusOne(""));
        params.putString("server_id_s", orUnknown(""));
        params.putString("quest_name_s", orUnknown(questName));
        params.putInt("quest_index_l", questIndex);
        params.putInt("progress_l", progress);
        params.putInt("times_l", times);
        // -1 means no completion time. Only the two logQuestCompleted overloads that take
        // completeTime send a real value.
        params.putLong("complete_time_l", completeTime);
        eventLogger.reportWithData(84046965, params);
    }

    public static void logQuestBegin(int questIndex, String type, String questId, String questName, int progress, int times) {
        logQuestEvent(questIndex, "a", type, questId, questName, progress, times, -1);
    }

    public static void logQuestCompleted(int questIndex) {
        logQuestEvent(questIndex, "c", "main", "", "", 0, 0, -1);
    }

    public static void logQuestCompleted(int questIndex, long completeTime) {
        logQuestEvent(questIndex, "c", "main", "", "", 0, 0, completeTime);
    }

    public static void logQuestCompleted(int questIndex, String type, String questId, String questName, int progress, int times) {
        logQuestEvent(questIndex, "c", type, questId, questName, progress, times, -1);
    }

    public static void logQuestCompleted(int questIndex, String type, String questId, String questName, int progress, int times, long completeTime) {
        logQuestEvent(questIndex, "c", type, questId, questName, progress, times, completeTime);
    }

    public static void logQuestFailed(int questIndex) {
        logQuestEvent(questIndex, "f", "main", "", "", 0, 0, -1);
    }

    public static void logQuestFailed(int questIndex, String type, String questId, String questName, int progress, int times) {
        logQuestEvent(questIndex, "f", type, questId, questName, progress, times, -1);
    }

    /**
     * Converts 0, 1 and 2 to O, M and F. Any other value throws, which aborts logRegister before
     * anything is reported.
     */
    private static String genderCode(int gender) {
        switch (gender) {
            case 0:
                return "O";
            case 1:
                return "M";
            case 2:
                return "F";
            default:
                throw new IllegalArgumentException("illegal gender type " + gender);
        }
    }

    /**
     * A null or empty accountId reports the client id, and a null or empty level reports "-1". The
     * no-argument logLogin relies on both fallbacks.
     */
    public static void logLogin(String accountId, String accountLevel) {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(accountId));
        params.putString("account_level_s", orMinusOne(accountLevel));
        params.putString("server_id_s", orUnknown(""));
        eventLogger.reportWithData(84048245, params);
    }

    public static void logRegister(String accountId, String accountType, int age, int gender) {
        Bundle params = new Bundle();
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(accountId));
        params.putString("account_type_s", orUnknown(accountType));
        params.putString("server_id_s", orUnknown(""));
        // The int age is widened to long to fit the _l field, without range checks.
        params.putLong("age_l", age);
        params.putString("gender_s", genderCode(gender));
        eventLogger.reportWithData(84047989, params);
    }

    public static void logLogin() {
        logLogin(null, null);
    }


    /**
     * Accepts only a flat JSON object string, which is otherwise not parsed or validated. A null
     * or empty string sends the event without custom_params_s.
     */
    public static void logCustomEvent(String eventName, String customParamsJson) {
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(customParamsJson)) {
            // Rejected unless the string both starts with '{' and ends with '}'.
            if (!customParamsJson.startsWith("{") || !customParamsJson.endsWith("}")) {
                throw new IllegalArgumentException("customParamsJson must be JSON format");
            }
            // A lastIndexOf('{') above 0 means a second brace after the first. For example,
            // {"a":1} passes, but {"a":{"b":1}} and {"a":"{"} both throw.
            if (customParamsJson.lastIndexOf('{') > 0) {
                throw new IllegalArgumentException("customParamsJson can not contains another JSON String");
            }
            params.putString("custom_params_s", customParamsJson);
        }
        // 通用参数配置
        params.putString("app_id_s", SdkInfo.getAppId());
        params.putString("account_id_s", defaultAccountId(""));
        params.putString("name_s", orUnknown(eventName));
        params.putString("server_id_s", orUnknown(""));
        eventLogger.reportWithData(84047221, params);
    }

    /**
     * @param name   click的控件名
     * @param params 要添加的扩展信息
     */
    public static void logClick(String name, Bundle params) {
        if (params == null) {
            params = new Bundle();
        }
        // Writes name_s into the caller's Bundle in place, so a Bundle the caller passes in comes
        // back changed.
        params.putString("name_s", name);
        eventLogger.reportWithData(67262581, params);
    }

    public static void logClick(String name) {
        logClick(name, null);
    }


    /**
     * The three core methods differ only in event code and in logCoreOperation's extra status.
     * Their values are sent as given, with no "unknown" fallback.
     */
    public static void logCoreShow(String newGuide) {
        Bundle params = new Bundle();
        params.putString("name_s", newGuide);
        eventLogger.reportWithData(84027765, params);
    }

    public static void logCoreClick(String newGuide) {
        Bundle params = new Bundle();
        params.putString("name_s", newGuide);
        eventLogger.reportWithData(84028277, params);
    }

    public static void logCoreOperation(String newGuide, String status) {
        Bundle params = new Bundle();
        params.putString("name_s", newGuide);
        params.putString("status_s", status);
        eventLogger.reportWithData(84027509, params);
    }

    /**
     * The three GDPR methods share one event code and are told apart by action_s.
     */
    public static void logGdprPageShow() {
        Bundle params = new Bundle();
        params.putString("action_s", "page_show");
        eventLogger.reportWithData(84028021, params);
    }

    public static void logGdprAgree() {
        Bundle params = new Bundle();
        params.putString("action_s", "agree");
        eventLogger.reportWithData(84028021, params);
    }

    public static void logGdprDisagree() {
        Bundle params = new Bundle();
        params.putString("action_s", "disagree");
        eventLogger.reportWithData(84028021, params);
    }

    /**
     * Cached after the first successful lookup. A missing window manager returns null without
     * caching, so the next call tries again.
     */
    private static String resolution;
    private static String getScreenResolution() {
        if (resolution == null) {
            WindowManager windowManager = (WindowManager) SdkInfo.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return null;
            }
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Width by height in pixels, for example 1080 and 2340 give "1080x2340". Because the
            // value is cached, a later rotation or display change is not reflected.
            resolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        }
        return resolution;
    }
    /**
     * All five fields are sent exactly as given, with no defaults for null or empty values.
     */
    public static void logDebug(String name, String actionType, String text, String resultCode, String flag) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        params.putString("action_s", actionType);
        params.putString("text_s", text);
        params.putString("result_code_s", resultCode);
        params.putString("flag_s", flag);
        eventLogger.reportWithData(67247477, params);
    }

    public static void logByAdjust(String eventToken) {
        // Goes straight to the Adjust SDK with only the event token and no extra parameters.
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    public static void logByFacebook(String eventName, Bundle params) {
        AppEventsLogger.newLogger(SdkInfo.getContext()).logEvent(eventName, params);
    }

    public static void logByFlurry(String eventName) {
        // Flurry events are dropped silently unless SylaTecInitProvider.flurryEnabled is set. The
        // overload that takes parameters follows the same rule.
        if (SylaTecInitProvider.flurryEnabled) {
            FlurryLogger.logEvent(eventName);
        }
    }

    public static void logPageDurationEvent(long duration) {
        Bundle params = new Bundle();
        params.putString("name_s", "page_duration");
        params.putLong("duration_l", duration);
        eventLogger.reportWithData(67240565, params);
    }

    /**
     * Passes the data straight through: params reaches the logger without the app, account or
     * server fields the other methods add.
     */
    public static void logEvent(int eventCode, Bundle params) {
        eventLogger.reportWithData(eventCode, params);
    }

    public static void logByFlurry(String eventName, HashMap<String, String> params) {
        if (SylaTecInitProvider.flurryEnabled) {
            FlurryLogger.logEvent(eventName, params);
        }
    }

    /**
     * Needs a current activity both when called and when the runnable runs, since it can be
     * cleared in between. If either one is missing, the method only logs and returns.
     */
    public static void shareText(final String title, final String subject, final String shareText) {

        final Activity activity = SylaTecInitProvider.currentActivity;
        if (activity == null) {
            Log.i(LOGTAG, "St: a is n");
            return;
        }
        final Runnable mainThreadRunnable = new Runnable() {
            @Override
            public void run() {
                // Read again when the runnable runs rather than reusing the captured activity, so
                // the chooser starts from whichever activity is current at that moment.
                Activity resumedActivity = SylaTecInitProvider.currentActivity;
                if (resumedActivity == null) {
                    Log.i(LOGTAG, "sT2: a is n");
                    return;
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // An empty subject or text is left off the intent instead of being sent as an
                // empty extra.
                if (!TextUtils.isEmpty(subject)) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                }
                if (!TextUtils.isEmpty(shareText)) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                }

                resumedActivity.startActivity(Intent.createChooser(shareIntent, title));
                Log.i(LOGTAG, "sT");
            }
        };

        // Runs inline when already on the main thread. Otherwise it posts to the UI thread of the
        // activity captured at call time.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mainThreadRunnable.run();
        } else {
            activity.runOnUiThread(mainThreadRunnable);
        }
    }

}
