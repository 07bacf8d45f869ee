/*
 * Builds encoded event records and routes them to one of two trackers. It also keeps per-process
 * activity counts and reacts to screen, connectivity and clock-tick broadcasts. init parses the
 * configuration on the calling thread and creates the singleton, which wires the trackers and the
 * status tracker. The rest of setup runs on the dispatcher's executor: receivers are registered,
 * parameter keys collected and install and version state updated, and only then is the initialized
 * flag set and the trackers triggered. collectStatus merges bundles from registered collectors and
 * context hooks.
 */
package analytics.core;

import bolts.Continuation;
import bolts.Task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Base64;
import android.util.SparseIntArray;
import android.view.Display;

import analytics.tracker.ActivityTracker;
import analytics.tracker.AppUsageTracker;
import analytics.tracker.EventTracker;
import analytics.tracker.LifecycleTracker;
import app.device.PayloadEncoder;
import app.hooks.ContextHooks;
import app.stats3.LifecycleReporter;
import app.network.NetworkUtil;
import app.versions.EmptyMarker;
import app.sdk.SdkInfo;
import app.stats.EventReporter;
import app.stats.ReflectiveConfig;
import app.stats2.BundleUtils;
import app.stats2.DeviceInfo;
import app.stats2.PrefsHelper;
import app.stats2.Sampler;
import app.stats2.StatsStore;
import app.stats2.TaskHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.alex.analytics.AnalyticsConstants;
import org.alex.analytics.AnalyticsFactory;
import org.alex.analytics.AnalyticsGate;
import org.alex.analytics.EventParams;
import org.alex.analytics.biz.core.domain.AppEvent;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {
   /**
    * The trackers are process-wide singletons captured at class load; the constructor reassigns
    * these same static fields.
    */
   private static AppUsageTracker dispatcher = AppUsageTracker.getInstance();

   private static ActivityTracker secondaryDispatcher = ActivityTracker.getInstance();

   private static EventTracker heartbeat = EventTracker.getInstance();

   private static LifecycleTracker sessionTracker = LifecycleTracker.getInstance();

   /**
    * Used by reportBundle and by the screen-on and screen-off handlers to dispatch status bundles.
    */
   private static AppStatsTracker statusReporter;

   /**
    * Parsed from the string passed to init; buildEvent, the version check in setup and
    * LifecycleReporter all read it, so they depend on init having run.
    */
   private static ReflectiveConfig config;

   /**
    * Preference keys; stored values are read back under these exact strings, so changing them
    * orphans existing data.
    */
   private static final String LAST_ACTIVITY_TIME = "s_k_a_c_t";

   private static final String IS_FIRST_LAUNCH = "s_k_a_c_f";

   private static final String USER_ID = "s_k_u_i";

   /**
    * Volatile so that init, on the caller's thread, sees the value set inside the executor's
    * runnable.
    */
   private static volatile boolean initialized;

   /**
    * Appended by addStatusCollector and read in order by collectStatus; null collectors are never
    * added.
    */
   private static List<AnalyticsFactory.StatusCollector> statusCollectors = new ArrayList<AnalyticsFactory.StatusCollector>();

   /**
    * Maps a process id to that process's count of started activities; a new report for a pid
    * replaces the earlier one.
    */
   private static SparseIntArray activityCounts = new SparseIntArray();

   /**
    * Filled during setup with the values of public String fields whose names begin with
    * EVENT_PARAM.
    */
   private static Set<String> eventParamKeys = Collections.synchronizedSet(new HashSet<String>());

   /**
    * Elapsed-realtime stamp taken during setup when a display is on, with 0 meaning unset; screen
    * off uses it only when no screen-on stamp exists.
    */
   private static AtomicLong foregroundStartTime = new AtomicLong(0L);

   /**
    * Elapsed-realtime stamp of the last screen-on broadcast while duration tracking is enabled;
    * screen off reads it and resets it to 0.
    */
   private static AtomicLong screenOnTime = new AtomicLong(0L);

    /**
     * Runs once, through SingletonHolder; it writes the static fields through this, so the statics
     * keep the same tracker instances and gain a status tracker bound to this instance.
     */
    private AnalyticsManager() {
        this.dispatcher = AppUsageTracker.getInstance();
        this.secondaryDispatcher = ActivityTracker.getInstance();
        this.heartbeat = EventTracker.getInstance();
        this.sessionTracker = LifecycleTracker.getInstance();
        // statusReporter is assigned only here; init runs getInstance() before any bundle can
        // reach it.
        this.statusReporter = new AppStatsTracker(this);
    }

   /**
    * Stores the count of started activities of one process and returns the sum over all processes.
    * When the gate is disabled it returns 0 and stores nothing.
    */
   public static int reportActivityCount(int pid, int count) {
      int runningCount = 0;
       if (!AnalyticsConstants.ENABLE_ALEX.isEnabled()) {
           return 0;
       }
      if (null != activityCounts) {
          activityCounts.put(pid, count);
      }

      // Example: pid 100 reports 2 and pid 200 reports 0, giving 2; when pid 100 later reports 0
      // the sum becomes 0 and the last-activity time is stamped.
      runningCount = sumActivityCounts();
      if (runningCount == 0) {
         PrefsHelper.putLong(LAST_ACTIVITY_TIME, System.currentTimeMillis());
      }

      // With no activity in any process, a check runs 30 seconds later. If the first-launch flag
      // is stored as false, it reports once and sets the flag back to true, so later idle periods
      // skip the report until setFirstLaunch(false) is called again.
      if (runningCount == 0) {
         TaskHelper.scheduleDelayed(30000L, new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> taskRunner) {
               boolean isFirstLaunch = PrefsHelper.getBoolean(IS_FIRST_LAUNCH, true);
               if (!isFirstLaunch) {
                  Bundle bundle = new Bundle();
                  bundle.putString("type_s", "activity");
                  bundle.putString("category_s", "normal");
                  EventReporter.reportErrorCodeWithBundle(84034933, bundle);
                  PrefsHelper.putBoolean(IS_FIRST_LAUNCH, true);
               }

               return null;
            }
         });
      }

      return runningCount;
   }

   /**
    * Notifies AnalyticsGate.enter with the constant's ordinal and ignores any failure, then
    * returns the constant's duration either way.
    */
   public static long getElapsed(AnalyticsConstants constant) {
      try {
         AnalyticsGate.enter(constant.ordinal());
      } catch (Exception e) {
         // ignored
      }

      return constant.getDuration();
   }

   /**
    * Lazy-holder idiom: the JVM initializes SingletonHolder, and so runs the constructor, once and
    * thread-safely on the first call.
    */
   public static AnalyticsManager getInstance() {
      return AnalyticsManager.SingletonHolder.instance;
   }

   /**
    * eventFlag, sendMode, realtime and persistent are passed in but not read here. The network
    * type field is filled from DeviceInfo.getNetworkType and the version fields come from config,
    * so init() must have set config first.
    */
   private AppEvent buildEvent(int eventID, String module, Bundle extras, int eventFlag, int sendMode,
                               long eventTime, boolean realtime, boolean persistent) {
      AppEvent event = new AppEvent();
      event.setEventName(eventID);
      event.setModuleName(module);
      event.setEventTime(eventTime);
      event.setNetworkType(DeviceInfo.getNetworkType(SdkInfo.getContext()));
      event.setVersionCode(config.getVersionCode());
      event.setVersionName(config.getVersionName());
      event.setChannelId(config.getChannel());
      // A null extras is replaced by a new bundle; a non-null one is changed in place, so the
      // caller's bundle gains the flag added next.
      if (null == extras) {
         extras = new Bundle();
      }

      extras.putBoolean("is_old_user_acm", StatsStore.isOptedIn());
      JSONObject json = new JSONObject();
      // Each bundle value goes into the JSON as is, with null written as the string "NULL"; a
      // value that JSONObject rejects is skipped.
      for (String key : extras.keySet()) {
         try {
            json.put(key, extras.get(key) == null ? "NULL" : extras.get(key));
         } catch (JSONException e) {
            // ignored
         }
      }

      try {
         // The JSON text is UTF-8 encoded, passed through PayloadEncoder and Base64 encoded; if
         // the encoding exception is thrown, the event is returned with no value set.
         byte[] data = PayloadEncoder.encode(json.toString().getBytes("UTF-8"));
         // NO_WRAP keeps the whole value on a single line with no line breaks.
         event.setEventValue(Base64.encodeToString(data, Base64.NO_WRAP));
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return event;
   }

   /**
    * Events whose module matches one of the two names checked below go to the secondary tracker,
    * and all others to the primary one; sendMode is passed on to track.
    */
   public void trackEvent(String module, int eventID, Bundle extras, int eventFlag, int sendMode,
                          long eventTime, boolean realtime, boolean persistent) {
      AppEvent event = this.buildEvent(eventID, module, extras, eventFlag, sendMode, eventTime, realtime, persistent);
      if ("StarkSDK".equals(module) || "HulkSDK".equals(module)) {
         this.secondaryDispatcher.track(event, sendMode);
      } else {
         this.dispatcher.track(event, sendMode);
      }

   }

   /**
    * Kept for the events that follow; it is not sent by itself.
    */
   public void setUserId(String userId) {
      PrefsHelper.getEditor().putString(USER_ID, userId).apply();
   }

   public void process(String name) {
      dispatcher.process(name);
   }

   /**
    * Forwards the caller's bundle unchanged to the status tracker when the master gate is on.
    */
   public static void reportBundle(Bundle extras) {
       if (!AnalyticsConstants.ENABLE_ALEX.isEnabled()) {
           return;
       }
      statusReporter.dispatchEvent(extras);
   }


   /**
    * Returns early when the gate is off or setup has finished. A config parse failure is rethrown
    * wrapped in RuntimeException on the calling thread. Everything after getInstance runs later on
    * the dispatcher's executor, so init returns before any receiver is registered.
    */
   public static void init(String params) {
       if (!AnalyticsConstants.ENABLE_ALEX.isEnabled()) {
           return;
       }

      if (AnalyticsManager.initialized) {
         return;
      }

      try {
         config = new ReflectiveConfig(params);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
      getInstance();

      dispatcher.execute(new Runnable() {

         private void setup() {
            AnalyticsConstants.initialize();
            Context context = SdkInfo.getContext();

            // One receiver instance is registered for every action, so onReceive branches on the
            // intent's action.
            SystemEventReceiver receiver = new SystemEventReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(receiver, intentFilter);
            intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, intentFilter);

            // The connectivity and time-tick registrations are wrapped, so a failure in either
            // does not stop the remaining setup.
            try {
               intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
               context.registerReceiver(receiver, intentFilter);
            } catch (Exception e) {
               // ignored
            }

            // Time ticks are registered only when this gate is on, and onReceive checks the same
            // gate again.
            if (AnalyticsConstants.ENABLE_UPLOAD_HEARTBEAT_EVENT_SUPPORT_TIME_TICKS.isEnabled()) {
               try {
                  intentFilter = new IntentFilter("android.intent.action.TIME_TICK");
                  context.registerReceiver(receiver, intentFilter);
               } catch (Exception e) {
                  // ignored
               }
            }

            collectEventParamKeys();
            PackageManager packageManager = context.getPackageManager();

            try {
               PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
               // A package whose first install time equals its last update time has never been
               // updated, so the opted-in flag is cleared; an updated package sets it. If the
               // lookup fails, the flag keeps its previous value.
               boolean isNewVersion = (packageInfo.firstInstallTime == packageInfo.lastUpdateTime);
               if (isNewVersion) {
                  StatsStore.setOptedIn(false);
               } else {
                  StatsStore.setOptedIn(true);
               }
            } catch (PackageManager.NameNotFoundException e) {
               // ignored
            }

            int currentVersion = config.getVersionCode();

            // Example: stored 41 and current 42 raises the stored code to 42 and resets the
            // session counters; an equal or lower current code leaves both alone.
            if (StatsStore.getLastVersionCode() < currentVersion) {
               StatsStore.setLastVersionCode(currentVersion);
               StatsStore.resetSessionCounters();
            }

            // Seeds the foreground stamp so that a screen off arriving before any screen-on
            // broadcast can still report a duration.
            if (AnalyticsManager.isScreenOn(context)) {
               foregroundStartTime.set(SystemClock.elapsedRealtime());
            }

            EventReporter.reportEvent("xalex_res_process");
         }

         // getFields returns public fields, including inherited ones, and each String field is
         // read with a null receiver, as a static. Only fields named with the EVENT_PARAM prefix
         // add their value, and inaccessible fields are skipped.
         private void collectKeys(Class<?> clazz) {
            Field[] fields = clazz.getFields();

            for (Field field : fields) {
               if (field.getType() == String.class) {
                  try {
                     String value = (String)field.get(null);
                     if (field.getName().startsWith("EVENT_PARAM")) {
                        eventParamKeys.add(value);
                     }
                  } catch (IllegalAccessException e) {
                     // ignored
                  }
               }
            }

         }

         private void collectEventParamKeys() {
            this.collectKeys(EventParams.class);
            this.collectKeys(EmptyMarker.class);
         }

         @Override
         public void run() {
            // Checked again because several init calls can queue runnables before the first one
            // sets the flag; only the first to run performs setup, then triggers each tracker with
            // init and gives the session tracker state 0.
            if (AnalyticsManager.initialized) {
               return;
            }

            this.setup();
            AnalyticsManager.initialized = true;
            dispatcher.onTrigger("init");
            secondaryDispatcher.onTrigger("init");
            heartbeat.onTrigger("init");
            sessionTracker.onStateChanged(0);
         }
      });
   }

   /**
    * Duplicates are kept, and each will run in collectStatus.
    */
   public static void addStatusCollector(AnalyticsFactory.StatusCollector collector) {
       if (!AnalyticsConstants.ENABLE_ALEX.isEnabled()) {
           return;
       }

      if (collector == null) {
         return;
      }

      statusCollectors.add(collector);
   }

   public static void setFirstLaunch(boolean isFirst) {
      PrefsHelper.putBoolean(IS_FIRST_LAUNCH, isFirst);
   }

   /**
    * A missing value reads as true, matching the check in reportActivityCount.
    */
   public static boolean isFirstLaunch() {
      return PrefsHelper.getBoolean(IS_FIRST_LAUNCH, true);
   }

   /**
    * Below API level 20 (KITKAT_WATCH) it asks PowerManager; from then on it returns true when any
    * display is in a state other than STATE_OFF. An exception from one display's getState stops
    * the scan with false, and any other failure also yields false.
    */
   private static boolean isScreenOn(Context context) {
      boolean result = false;

      try {
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            result = powerManager.isScreenOn();
         } else {
            DisplayManager displayManager = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = displayManager.getDisplays();

            for (Display display : displays) {
               try {
                  if (display.getState() != Display.STATE_OFF) {
                     result = true;
                     break;
                  }
               } catch (Exception ex) {
                  break;
               }
            }
         }
      } catch (Exception e) {
         // ignored
      }

      return result;
   }

   /**
    * Notifies AnalyticsGate.exit with the ordinal and ignores failures, then returns the
    * constant's own flag; the notification happens on every call, including each gate check in the
    * receiver.
    */
   public static boolean isEnabled(AnalyticsConstants constant) {
      try {
         AnalyticsGate.exit(constant.ordinal());
      } catch (Exception e) {
         // ignored
      }

      return constant.isEnabled();
   }

   /**
    * Returns 0 when no idle moment has been recorded.
    */
   public static long getLastActivityTime() {
      return PrefsHelper.getLong(LAST_ACTIVITY_TIME, 0L);
   }

   /**
    * Null until init has parsed the parameters.
    */
   public static ReflectiveConfig getConfig() {
      return config;
   }

   public static Bundle collectStatus() {
      int collectorCount = statusCollectors.size();
      List<Bundle> bundles = new ArrayList<Bundle>(collectorCount);

      int index;
      for (index = 0; index < collectorCount; ++index) {
         try {
            // Each collector fills its own bundle with initial capacity 20. The bundle is listed
            // before collectStatus runs, so a partial fill is kept. A RuntimeException from a
            // collector propagates to the caller; other exceptions are dropped.
            Bundle bundle = new Bundle(20);
            bundles.add(bundle);
            statusCollectors.get(index).collectStatus(bundle);
         } catch (Exception e) {
            if (e instanceof RuntimeException) {
               throw (RuntimeException)e;
            }
         }
      }

      Bundle result = new Bundle();

      // Bundles are merged in registration order, so a later collector overwrites a key set by an
      // earlier one.
      for (index = 0; index < bundles.size(); ++index) {
         result.putAll(bundles.get(index));
      }

      Bundle hookData = new Bundle();
      Bundle subCollectData = new Bundle();

      // After each hook, the two bundles pass through BundleUtils.copyBundle and subCollectData is
      // merged into the result. hookData is cleared for the next hook, but subCollectData is not.
      // An exception ends the loop and keeps what was merged so far.
      try {
         List<ContextHooks.ContextCallback> callbacks = ContextHooks.getCallbacks();

         for (ContextHooks.ContextCallback callback : callbacks) {
            callback.collect(hookData, SdkInfo.getContext());
            BundleUtils.copyBundle(subCollectData, hookData);

            result.putAll(subCollectData);
            hookData.clear();
         }
      } catch (Exception e) {
         // ignored
      }

      return result;
   }

   /**
    * Sums the counts over all stored processes; an empty map gives 0.
    */
   private static int sumActivityCounts() {
      int sum = 0;
      if (null != activityCounts) {
         for (int i = 0; i < activityCounts.size(); i++) {
            sum += activityCounts.valueAt(i);
         }
      }

      return sum;
   }

   /**
    * Package-private accessors that return the shared static trackers.
    */
   AppUsageTracker getDispatcher() {
      return this.dispatcher;
   }

   ActivityTracker getSecondaryDispatcher() {
      return this.secondaryDispatcher;
   }

   EventTracker getHeartbeat() {
      return this.heartbeat;
   }

   LifecycleTracker getSessionTracker() {
      return this.sessionTracker;
   }

   /**
    * Handles screen-on, screen-off, connectivity and time-tick actions, and ignores a null intent
    * or action.
    */
   private static class SystemEventReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (intent == null) {
            return;
         }

         String action = intent.getAction();
         if (action == null) {
            return;
         }

         if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // With both inner-event gates on, screen on is reported as a named event or as an
            // error code, depending on the count gate; otherwise the two dispatchers receive the
            // screen trigger instead.
            if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_UPLOAD_INNER_EVENT) &&
                    AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_SCREEN_ON_OR_OFF_INNER_DOT)) {
               if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT)) {
                  EventReporter.reportEvent("xalex_screen_on");
               } else {
                  EventReporter.reportErrorCode(67260789);
               }
            } else {
               dispatcher.onTrigger("screen");
               secondaryDispatcher.onTrigger("screen");
            }

            // The steps from here run on every screen on, whichever branch was taken above.
            sessionTracker.onStateChanged(1);
            dispatcher.flush();
            heartbeat.onTrigger("screen");

            Bundle bundle = new Bundle();
            bundle.putInt("a_bg_cad_key", 128);
            statusReporter.dispatchEvent(bundle);
            // Stamps the start time that screen off uses to compute the on duration.
            if (isEnabled(AnalyticsConstants.ENABLE_TRACK_SCREEN_ON_DURATION)) {
               AnalyticsManager.screenOnTime.set(SystemClock.elapsedRealtime());
            }

            // An upload needs both a positive sampling decision for this broadcast and a connected
            // network.
            if (Sampler.shouldSample(2) && NetworkUtil.isConnected(context)) {
               AnalyticsManager.dispatcher.upload();
            }

            LifecycleReporter.reportVersion(context, config, "screen_on");
         } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // Unlike screen on, screen off sends no trigger to the dispatchers when these gates
            // are off.
            if (isEnabled(AnalyticsConstants.ENABLE_UPLOAD_INNER_EVENT) &&
                    AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_SCREEN_ON_OR_OFF_INNER_DOT)) {
               if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT)) {
                  EventReporter.reportEvent("xalex_screen_off");
               } else {
                  EventReporter.reportErrorCode(67295861);
               }
            }

            if (Sampler.shouldSample(3) && NetworkUtil.isConnected(context)) {
               AnalyticsManager.dispatcher.upload();
            }

            if (isEnabled(AnalyticsConstants.ENABLE_TRACK_SCREEN_ON_DURATION)) {
               // Prefers the screen-on stamp and falls back to the setup stamp when it is 0; if
               // neither is set, 0 is reported. Example: on at 10,000 ms and off at 70,000 ms
               // gives 60,000. Each path resets only the stamp it read.
               long duration = 0L;
               long onTime = AnalyticsManager.screenOnTime.get();
               long foregroundStart;
               if (onTime > 0L) {
                  duration = SystemClock.elapsedRealtime() - onTime;
                  AnalyticsManager.screenOnTime.set(0L);
               } else {
                  foregroundStart = AnalyticsManager.foregroundStartTime.get();
                  if (foregroundStart > 0L) {
                     duration = SystemClock.elapsedRealtime() - foregroundStart;
                  }

                  AnalyticsManager.foregroundStartTime.set(0L);
               }

               Bundle bundle = new Bundle();
               bundle.putInt("a_bg_cad_key", 1024);
               bundle.putLong("b_k_s_o_d_t", duration);
               statusReporter.dispatchEvent(bundle);
            }
         } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && null != context) {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
               return;
            }

            NetworkInfo info = null;

            try {
               info = manager.getActiveNetworkInfo();
            } catch (Exception e) {
               // ignored
            }

            // Only an available active network continues; losing connectivity returns here.
            if (info == null || !info.isAvailable()) {
               return;
            }

            // The session tracker gets state 3, and pending data is uploaded and flushed before
            // the network triggers go out.
            sessionTracker.onStateChanged(3);
            dispatcher.upload();
            dispatcher.flush();
            dispatcher.onTrigger("network");
            secondaryDispatcher.onTrigger("network");
            heartbeat.onTrigger("network");

            LifecycleReporter.reportVersion(context, config, "network_changed");
         } else if (action.equals("android.intent.action.TIME_TICK") &&
                 AnalyticsConstants.ENABLE_UPLOAD_HEARTBEAT_EVENT_SUPPORT_TIME_TICKS.isEnabled()) {
            // Each clock tick can upload, subject to sampling and connectivity.
            if (Sampler.shouldSample(1) && NetworkUtil.isConnected(context)) {
               dispatcher.upload();
            }
         }
      }
   }

   /**
    * Holds the single instance that getInstance returns.
    */
   private static class SingletonHolder {
      private static final AnalyticsManager instance = new AnalyticsManager();
   }
}
