package app.analytics

import app.database.CacheStore
import java.util.concurrent.ConcurrentHashMap

/** The synced config in memory: attribute values by name, and the attributes of each key. */
object ConfigStore {
    private val values = ConcurrentHashMap<String, String>()
    @JvmField
    val propertiesCache = ConcurrentHashMap<String, Map<String, String>>()
    @JvmField
    val missingProperties: MutableSet<String> = ConcurrentHashMap.newKeySet()

    @JvmStatic
    fun loadCache() {
        for (key in CacheStore.getAllKeys()) {
            // All keys' values go into one map, so a name found under two keys keeps whichever was
            // loaded last.
            values.putAll(CacheStore.getValuesSince(key, 0))
        }
    }

    @JvmStatic
    fun cacheProperties(key: String) {
        val map = CacheStore.getValuesSince(key, 0)
        // An empty result is remembered as missing, so getProperty does not read the store again
        // for that key.
        if (map.isEmpty()) missingProperties.add(key) else propertiesCache[key] = map
    }

    /**
     * A value that is not a number also gives def.
     */
    fun getInt(key: String, def: Int): Int = values[key]?.toIntOrNull() ?: def

    fun getString(key: String, def: String): String = values[key] ?: def

    fun getProperty(key: String, name: String, def: String): String {
        // Two threads may both load the same key here. Both store the same result.
        if (propertiesCache[key] == null && key !in missingProperties) cacheProperties(key)
        return propertiesCache[key]?.get(name) ?: def
    }

    fun putAll(map: Map<String, String>) = values.putAll(map)

    /** Attributes handed in with a sync; applied after putAll, so they win. */
    fun putOverrides(map: Map<String, String>) = values.putAll(map)
}
