/*
 * Handles the package-internal broadcasts that SyncManager sends. The first action carries a key
 * array, a per-key attribute map and a timestamp; it is handed to PrefetchTask on SyncManager's
 * pool, which stores the values and then notifies data listeners. The second action carries one
 * key; its property cache is reset on the receiving thread, and ClearTask then notifies that key's
 * listeners on the pool.
 */
package app.analytics

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.attribute.Attributes.ParcelableAttribute
import app.database.CacheStore
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

class SyncReceiver : BroadcastReceiver() {
    companion object

    @SuppressLint("LongLogTag")
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if ("" == action) {
            // Throws if the sender left out the key array.
            val keys = intent.getStringArrayExtra("")!!
            val map = intent.getSerializableExtra("") as HashMap<String, ArrayList<ParcelableAttribute>>

            // A missing timestamp reads as 0.
            val timestamp = intent.getLongExtra("", 0)
            SyncManager.executor().execute(PrefetchTask(keys, timestamp, map))
            return
        }

        if ("" == action) {
            val key = intent.getStringExtra("")!!
            // Removing the key from the missing set lets its properties be looked up again. A key
            // already cached is dropped and reloaded here, before ClearTask is queued, so its
            // listeners run after the reload.
            ConfigStore.missingProperties.remove(key)
            if (ConfigStore.propertiesCache[key] != null) {
                ConfigStore.propertiesCache.remove(key)
                ConfigStore.cacheProperties(key)
            }

            SyncManager.executor().execute(ClearTask(key))
        }
    }

    internal class PrefetchTask(private val keys: Array<String>, private val time: Long, private val attributes: HashMap<String, ArrayList<ParcelableAttribute>>?) : Runnable {

        override fun run() {
            // map gathers each key's values for notification. all merges attribute overrides
            // across every key, so a later key's attribute replaces an earlier one with the same
            // name.
            val map = HashMap<String, HashMap<String, String>>()
            val all = HashMap<String, String>()
            var attrs: ArrayList<ParcelableAttribute>?
            var destMap: HashMap<String, String>?

            for (key in keys) {
                val data = Collections.unmodifiableMap(CacheStore.getValuesSince(key, time))
                // The copy keeps the attribute values written below out of data. For example,
                // stored {a=1} with attributes a=2 and b=3 yields destMap {a=2,b=3}, while putAll
                // still gets {a=1}.
                destMap = HashMap(data)

                if (attributes != null) {
                    attrs = attributes[key]
                    if (attrs != null) {
                        for (attr in attrs) {
                            destMap[attr.key] = attr.value
                            all[attr.key] = attr.value
                        }
                    }
                }

                // A key with no stored values and no attributes triggers no notification.
                if (!destMap.isEmpty()) {
                    map[key] = destMap
                }

                ConfigStore.putAll(data)
            }

            // Overrides are applied after every putAll and before any notification, so listeners
            // see both the stored values and the overrides.
            ConfigStore.putOverrides(all)
            for ((key, value) in map) {
                SyncManager.notifyDataChanged(key, value)
            }
        }
    }

    /**
     * Runs notifyKeyChanged on the pool rather than on the receiving thread.
     */
    internal class ClearTask(private val key: String) : Runnable {
        override fun run() {
            SyncManager.notifyKeyChanged(key)
        }
    }
}
