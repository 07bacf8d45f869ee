package app.analytics

import java.util.Locale

/** The locale the attribute sync sends. */
object LocaleHolder {
    @JvmStatic
    var current: Locale? = null
        private set

    @JvmStatic
    fun setLocale(locale: Locale?) {
        current = locale
    }
}

/** The sync jobs of an activated install: a sync at start, later ones on network changes. */
object JobScheduler {
    @JvmStatic
    fun scheduleJobs() = org.cloud.library.CloudService.start()
}

/** What SyncManager hands to SdkInfo.setBundleProvider. */
class StatsBundleProvider
