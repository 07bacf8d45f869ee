/*
 * Singleton that ties remote config to the app. It keeps listener registries keyed by config key,
 * per-key sampling decisions, and a shared thread pool. init runs once: it wires the bridges
 * straight away, then loads the cache and registers receivers on the pool, and sets the enabled
 * flag last. Until that flag is set, the config getters return their defaults and dispatchEvent
 * and broadcastTag do nothing. SdkInfo.isTracking() picks between two modes. In one, events go
 * through an in-process TickHandler and debug tags are kept locally. In the other, events are
 * broadcast to the package and tags are forwarded to CloudService.
 */
package app.analytics

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.HandlerThread
import android.text.TextUtils
import app.attribute.Attributes.ParcelableAttribute
import app.bridge.ConfigBridge
import app.database.CacheStore
import app.device.FileDeleter
import app.assets.CompressedAssetLoader as FileProvider
import app.sdk.SdkInfo
import app.storage.StorageFiles
import org.teltabex.base.TeltabexHelper
import org.cloud.library.CloudConfig
import org.cloud.library.CloudOptions
import org.cloud.library.CloudService
import org.bridevo.core.BrideVo
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.CRC32

@SuppressLint("StaticFieldLeak")
object SyncManager {
    /**
     * Every access locks this map itself. notifyDataChanged keeps the lock while listeners run, so
     * a slow listener delays registration on other threads.
     */
    private val dataListeners = HashMap<String, HashSet<CloudConfig.DataListener>>()
    private val eventListeners = HashMap<String, HashSet<CloudConfig.KeyListener>>()
    /**
     * Makes init a one-shot, even under concurrent calls.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Set only at the very end of init's background work, after the cache has loaded and the
     * receivers are registered.
     */
    private val enabled = AtomicBoolean(false)

    @JvmStatic
    val whitelist = HashSet<String>()
    private val forcedKeys = HashSet<String>()
    @JvmStatic
    var cloudService: CloudOptions? = null
        private set

    /**
     * Core size 3, maximum 5, keep-alive 1000 seconds. The queue is an unbounded
     * LinkedBlockingQueue, so offers never fail and ThreadPoolExecutor never starts threads beyond
     * the three core ones. The overridden contains and remove return false for null instead of
     * delegating.
     */
    private val executor = ThreadPoolExecutor(3, 5, 1000, TimeUnit.SECONDS,
            object : LinkedBlockingQueue<Runnable>() {
                override operator fun contains(element: Runnable?): Boolean {
                    if (element !is Runnable) {
                        return false
                    }
                    return super.contains(element)
                }

                override fun remove(element: Runnable?): Boolean {
                    if (element !is Runnable) {
                        return false
                    }
                    return super.remove(element)
                }

                override val size: Int
                    get() = super.size
            })
    private val debugTags = HashSet<String>()
    /**
     * Holds the results of isAllowed, and forcedCache holds those of isForced. Nothing shown
     * removes entries, so a key that containsKey reports always has a non-null value.
     */
    private val cache = ConcurrentHashMap<String, Boolean>()
    private val forcedCache = ConcurrentHashMap<String, Boolean>()
    /**
     * Set by initialize in tracking mode, or by setHandler. Reading it earlier, as dispatchEvent
     * and getHandler do, throws UninitializedPropertyAccessException.
     */
    private lateinit var handler: TickHandler
    private var primaryEnabled = true
    private var secondaryEnabled = true

    init {
        whitelist.addAll(listOf("", ""))
        whitelist.addAll(listOf("", "",
                "", "", "", "",
                "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                ""))
    }

    @JvmStatic
    fun copyDebugTags(): HashSet<String> {
        synchronized(debugTags) {
            return HashSet(debugTags)
        }
    }

    @JvmStatic
    fun isPrimaryEnabled(): Boolean {
        return primaryEnabled
    }

    @JvmStatic
    fun isSecondaryEnabled(): Boolean {
        return secondaryEnabled
    }

    // A key is sampled in when the tens digit of its CRC32 (mod 100) matches the session's.
    private fun isInSample(key: String): Boolean {
        val salt = SdkInfo.getSessionId()
        val highCrc = CRC32()
        highCrc.update(salt.toByteArray())
        // CRC32.value is a non-negative Long, so the bucket is 0–9 and about one key in ten lands
        // in any given session's bucket. For example, a session CRC of 1234567 gives 67 and bucket
        // 6, while a key CRC of 89012 gives 12 and bucket 1, so that key is out.
        val sessionBucket = (highCrc.value % 100).toInt() / 10

        val lowCrc = CRC32()
        lowCrc.update(key.toByteArray())
        val keyBucket = (lowCrc.value % 100).toInt() / 10

        return keyBucket == sessionBucket
    }

    @JvmStatic
    fun isAllowed(key: String): Boolean {
        // The fast path reads the cache without a lock. Two threads that miss at the same moment
        // both compute and store a result, and the last write stays.
        if (cache.containsKey(key)) {
            return cache[key]!!
        }

        synchronized(whitelist) {
            val result = if (whitelist.contains(key)) true else isInSample(key)
            cache[key] = result

            return result
        }
    }

    @JvmStatic
    fun isForced(key: String): Boolean {
        if (forcedCache.containsKey(key)) {
            return forcedCache[key]!!
        }

        // Same rule as isAllowed, but checked against forcedKeys and cached separately, so a key
        // can be allowed and not forced at once.
        synchronized(forcedKeys) {
            val result = if (forcedKeys.contains(key)) true else isInSample(key)
            forcedCache[key] = result
            return result
        }
    }

    @JvmStatic
    fun addListener(listener: CloudConfig.DataListener, keys: Array<String>) {
        // The copy means replacing an empty array never touches the caller's array.
        var safeKeys = keys.copyOf()
        if (safeKeys.isEmpty()) {
            safeKeys = arrayOf("")
        }

        // Keys for which TextUtils.isEmpty is true are skipped, and the lock is taken once per key
        // rather than for the whole loop.
        for (key in safeKeys) {
            if (!TextUtils.isEmpty(key)) {
                synchronized(dataListeners) {
                    var holder: HashSet<CloudConfig.DataListener>? = dataListeners[key]

                    if (holder == null) {
                        holder = HashSet()
                        dataListeners[key] = holder
                    }

                    holder.add(listener)
                }
            }
        }
    }

    @JvmStatic
    fun addKeyListener(listener: CloudConfig.KeyListener, keys: Array<String>) {
        // Unlike addListener, this skips no keys and holds one lock across the whole loop.
        synchronized(eventListeners) {
            for (key in keys) {
                eventListeners.getOrPut(key) { HashSet() }.add(listener)
            }
        }
    }

    @JvmStatic
    fun addDebugTags(vararg tags: String) {
        if (SdkInfo.isTracking()) {
            synchronized(debugTags) {
                for (tag in tags) {
                    // Lowercasing with Locale.US keeps stored tags the same whatever the device
                    // locale; under a Turkish default, "I" would lowercase differently.
                    debugTags.add(tag.toLowerCase(Locale.US))
                }
            }
        } else {
            // In the non-tracking mode the tags go to CloudService with their case unchanged.
            CloudService.addTags(tags)
        }
    }

    @JvmStatic
    fun executor(): ThreadPoolExecutor {
        return executor
    }

    @JvmStatic
    fun notifyKeyChanged(key: String) {
        // The lock is held while listeners run. Listeners for the exact key are called first, then
        // those from the second lookup, each with the changed key, so a listener in both sets
        // hears the change twice.
        synchronized(eventListeners) {
            var listeners = eventListeners[key]

            listeners?.run {
                for (listener in this) {
                    listener.onKeyChanged(key)
                }
            }

            listeners = eventListeners[""]

            listeners?.run {
                for (listener in this) {
                    listener.onKeyChanged(key)
                }
            }
        }
    }

    /**
     * Uses the same two-lookup order and lock-held delivery as notifyKeyChanged, but passes the
     * new map too.
     */
    @JvmStatic
    fun notifyDataChanged(key: String, map: Map<String, String>) {
        synchronized(dataListeners) {
            var listeners = dataListeners[key]

            listeners?.run {
                for (listener in this) {
                    listener.onDataChanged(key, map)
                }
            }

            listeners = dataListeners[""]

            listeners?.run {
                for (listener in this) {
                    listener.onDataChanged(key, map)
                }
            }
        }
    }

    @JvmStatic
    fun dispatchEvent(trigger: JobTrigger) {
        if (!enabled.get()) {
            return
        }

        if (SdkInfo.isTracking()) {
            val h = handler
            // Removing the pending message before posting a new one debounces triggers. For
            // example, three triggers 1 s apart yield one message carrying the last trigger,
            // handled 5 s after that trigger.
            h.removeMessages(1)
            h.sendMessageDelayed(h.obtainMessage(1, trigger), 5000)
        } else {
            val intent = Intent("")
            intent.putExtra("", trigger)
            val cxt = SdkInfo.getContext()
            // Setting the package keeps the broadcast inside this app.
            intent.`package` = cxt.packageName
            cxt.sendBroadcast(intent)
        }
    }

    @JvmStatic
    fun setHandler(h: TickHandler) {
        handler = h
    }

    @JvmStatic
    fun getHandler(): TickHandler {
        return handler
    }

    @JvmStatic
    fun init(options: CloudOptions) {
        // Only the first caller gets past this; later or concurrent calls return before any setup,
        // even with different options.
        if (!initialized.compareAndSet(false, true)) {
            return
        }

        cloudService = options
        val tracking = SdkInfo.isTracking()

        if (!tracking) {
            CloudService.start()
        }

        // These bridges and listeners are installed right away on the calling thread, before the
        // background work below.
        FileDeleter.addListener(ConfigListener)
        FileProvider.setFileResolver(FileLocator)
        ConfigBridge.setProvider(object : ConfigBridge.Provider {
            override fun getString(key: String, def: String): String {
                return CloudConfig.getString(key, def)
            }

            override fun getProperty(key: String, name: String, def: String): String {
                return CloudConfig.getProperty(key, name, def)
            }

            override fun addListener(listener: SdkInfo.ConfigCallback?, vararg tags: String) {
                CloudConfig.addListener(ListenerAdapter(listener), *tags)
            }

            override fun addTags(tags: Array<String>?) {
                if (tags != null) {
                    addDebugTags(*tags)
                }
            }
        })
        LocaleHolder.setLocale(SdkInfo.getLocale())
        CacheStore.init()
        // All cache loading and receiver registration run on the pool. If any step throws, enabled
        // is never set and the getters keep returning defaults.
        executor.execute {
            ConfigStore.loadCache()
            val keys = CacheStore.getAllKeys()
            for (key in keys) {
                ConfigStore.cacheProperties(key)
            }

            val cxt = SdkInfo.getContext()
            BrideVo.init(cxt)
            // initialize must run before the receiver below is built, because getHandler() reads
            // the lateinit handler that initialize sets.
            if (tracking) {
                initialize()
            }

            if (tracking) {
                val filter = IntentFilter("")
                filter.addAction("")
                filter.addAction("")
                filter.addAction("")
                filter.addAction("")
                filter.addAction(TeltabexHelper.ACTION)

                val receiver = TickReceiver(getHandler())
                cxt.registerReceiver(receiver, filter)
            }

            val syncFilter = IntentFilter("")
            syncFilter.addAction("")
            // From API 33 a runtime receiver can take an export flag; NOT_EXPORTED stops other
            // apps from delivering these actions.
            if (Build.VERSION.SDK_INT >= 33) {
                cxt.registerReceiver(SyncReceiver(), syncFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                cxt.registerReceiver(SyncReceiver(), syncFilter)
            }
            // Setting this last means dispatchEvent, broadcastTag and the getters take effect only
            // once the receivers can handle their results.
            enabled.set(true)
        }
    }

    private fun initialize() {
        JobScheduler.scheduleJobs()
        // The thread must be started before its looper is asked for; before start,
        // HandlerThread.getLooper returns null.
        val thread = HandlerThread("")
        thread.start()
        setHandler(TickHandler.create(thread.looper))

        addDebugTags("", "", "", "", "")

        SdkInfo.setBundleProvider(StatsBundleProvider())
        registerNetworkCallback()
    }

    @JvmStatic
    fun registerNetworkCallback() {
        val cxt = SdkInfo.getContext()

        // The value 0 is PackageManager.PERMISSION_GRANTED. Without API 26 or that permission, it
        // falls back to the connectivity broadcast.
        if (Build.VERSION.SDK_INT >= 26 && android.support.v4.content.ContextCompat.checkSelfPermission(cxt, "") == 0) {
            val mgr = cxt.getSystemService("") as ConnectivityManager
            mgr.registerDefaultNetworkCallback(NetworkChangeCallback())
        } else {
            val filter = IntentFilter("")
            cxt.registerReceiver(ConnectivityReceiver(), filter)
        }
    }

    /**
     * Returns def until init's background work has set enabled; after that the value comes from
     * ConfigStore.
     */
    @JvmStatic
    fun getIntConfig(key: String, def: Int): Int {
        if (!enabled.get()) {
            return def
        } else {
            return ConfigStore.getInt(key, def)
        }
    }

    @JvmStatic
    fun getStringConfig(key: String, def: String): String? {
        if (!enabled.get()) {
            return def
        } else {
            return ConfigStore.getString(key, def)
        }
    }

    /**
     * Unlike the getters above, this reads ConfigStore whether or not enabled is set.
     */
    @JvmStatic
    fun getTrackedString(key: String, name: String, def: String): String? {
        return ConfigStore.getProperty(key, name, def)
    }

    /**
     * Does nothing before enabled is set, whereas broadcastSingleKey below always sends.
     */
    @JvmStatic
    fun broadcastTag(context: Context, key: String) {
        if (!enabled.get()) {
            return
        }
        val intent = Intent("")
        intent.putExtra("", key)
        intent.`package` = context.packageName
        context.sendBroadcast(intent)
    }

    @JvmStatic
    fun broadcastSingleKey(key: String) {
        val intent = Intent("")
        val context = SdkInfo.getContext()
        intent.`package` = context.packageName
        intent.putExtra("", key)
        context.sendBroadcast(intent)
    }

    @JvmStatic
    fun broadcastBatch(cxt: Context, keys: Set<String>, timestamp: Long, attrs: HashMap<String, ArrayList<ParcelableAttribute>>) {
        val intent = Intent("")
        intent.`package` = cxt.packageName
        // Intent extras cannot hold a Set, so the keys go as a String array. SyncReceiver reads
        // back this array, the serializable map and the long.
        intent.putExtra("", keys.toTypedArray<String>())
        intent.putExtra("", attrs)
        intent.putExtra("", timestamp)
        cxt.sendBroadcast(intent)
    }

    @JvmStatic
    fun broadcastStats(map: HashMap<String, Int>) {
        val intent = Intent("")
        val context = SdkInfo.getContext()
        intent.`package` = context.packageName
        intent.putExtra("", map)
        context.sendBroadcast(intent)
    }

    @JvmStatic
    fun broadcastCounts(map: HashMap<String, Int>) {
        val intent = Intent("")
        val context = SdkInfo.getContext()
        intent.`package` = context.packageName
        intent.putExtra("", map)
        context.sendBroadcast(intent)
    }

    /**
     * Exposes the live flag rather than its value, so callers see later changes and can also
     * change it.
     */
    @JvmStatic
    val enabledFlag: AtomicBoolean
        get() = enabled

    internal class ListenerAdapter(private val callback: SdkInfo.ConfigCallback?) : CloudConfig.DataListener {
        override fun onDataChanged(key: String, map: Map<String, String>) {
            // A null callback is accepted at construction and only throws when the first change is
            // delivered.
            callback!!.onEvent(key, map)
        }
    }

    internal class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {
        /**
         * Fires whenever a default network becomes available, and each time it calls
         * dispatchEvent, which in tracking mode debounces the triggers.
         */
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            dispatchEvent(JobTrigger.NETWORK_CHANGED)
        }
    }

    internal class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            // The legacy connectivity broadcast used when the network callback can't be
            // registered.
            if (TextUtils.equals("android.net.conn.CONNECTIVITY_CHANGE", action)) {
                dispatchEvent(JobTrigger.NETWORK_CHANGED)
            }
        }
    }

    internal object ConfigListener : FileDeleter.Listener

    internal object FileLocator : FileProvider.FileResolver {
        override fun resolve(ctx: Context, key: String): File {
            return StorageFiles.getFile(ctx, key)
        }
    }
}
