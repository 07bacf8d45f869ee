package app.analytics

import android.content.Context
import app.device.AppInfo
import app.device.DeviceInfo2
import app.device.TimeUtils
import app.protocol.KeyValueEntry
import app.report.HashHelper
import app.report.ReportUtils
import app.request.CompressedRequest
import app.sdk.SdkInfo
import app.storage.PrefStore
import org.teltabex.base.TeltabexHelper
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseParamProvider(context: Context, tag: String, private val source: AnalyticsEvent, protected val callback: AnalyticsEvent.Event) : CompressedRequest(context, tag) {
    companion object {
        @JvmStatic
        protected fun writeLocale(writer: c.dd.a_2): Int {
            return writer.a(Locale.getDefault().toString())
        }

        @JvmStatic
        protected fun writeSessionId(writer: c.dd.a_2): Int {
            return writer.a(SdkInfo.getSessionId())
        }

        @JvmStatic
        protected fun writeInstallId(writer: c.dd.a_2): Int {
            return writer.a(SdkInfo.getInstallId())
        }

        @JvmStatic
        protected fun writeChannelId(writer: c.dd.a_2): Int {
            return writer.a(SdkInfo.getChannelId())
        }

        @JvmStatic
        protected fun writeDeviceId(writer: c.dd.a_2): Int {
            return writer.a(SdkInfo.getDeviceId())
        }

        @JvmStatic
        protected fun writeExperiments(writer: c.dd.a_2): IntArray? {
            val strings = SdkInfo.getTagList()
            return strings?.let { HashHelper.createStrings(writer, it) }
        }

        // One key/value entry per stored header; null when there are none.
        @JvmStatic
        protected fun writeHeaders(writer: c.dd.a_2): IntArray? {
            val table = TeltabexHelper.getStoredMap()
            var count = 0
            table?.run {
                count = this.size
            }

            if (count > 0) {
                val mapped = IntArray(count)
                var index = 0
                for (key in table!!.keys) {
                    val value = table[key] as CharSequence
                    mapped[index] = KeyValueEntry.create(writer,
                            writer.a(key), writer.a(value))
                    index++
                }

                return mapped
            } else {
                return null
            }
        }

        @JvmStatic
        protected fun writeOsVersion(writer: c.dd.a_2): Int {
            return writer.a(SdkInfo.getOsVersion())
        }

        @JvmStatic
        protected fun timezoneOffsetMinutes(): Short {
            return TimeUtils.getOffset(TimeUnit.MINUTES).toInt().toShort()
        }
    }

    override fun getUrl(): String
        {
            return ReportUtils.buildRequestUrl(context, source.tag!!)
        }

    override fun shouldCache(): Boolean = true

    override fun hasExtraHeader(): Boolean = true

    override fun writePrefix(dest: okio.BufferedSink) {
        dest.writeShort(8216)
    }

    override fun getVersion(): Byte = 6

    override fun getKey(): Byte = 101

    protected fun writePackageName(writer: c.dd.a_2): Int {
        return writer.a(context.packageName)
    }

    protected fun writeDeviceToken(writer: c.dd.a_2): Int {
        return writer.a(PrefStore.getDeviceToken(context, ""))
    }

    protected fun writeCarrier(writer: c.dd.a_2): Int {
        return writer.a(DeviceInfo2.getCarrier(context))
    }

    protected fun writeNetworkType(writer: c.dd.a_2): Int {
        return writer.a(DeviceInfo2.getNetworkType(context))
    }

    protected fun writeSerial(writer: c.dd.a_2): Int {
        return writer.a(AppInfo.getSerial(context))
    }
}
