/*
 * Base for compressed analytics requests. It fixes the request settings: a URL built from the
 * source event's tag, caching, an extra header, a two-byte prefix, and the version and key bytes.
 * It also offers helpers that write SDK, session, device and locale values into a
 * FlatBufferBuilder and return their offsets. The static helpers need only the builder, while the
 * instance helpers read the request's context. A subclass calls these helpers while it builds its
 * own table, so each value is already in the buffer when the table refers to it.
 */
package app.analytics

import android.content.Context
import app.device.AppInfo
import app.device.DeviceInfo
import app.device.TimeUtils
import app.protocol.KeyValueEntry
import app.report.HashHelper
import app.report.ReportUtils
import app.request.CompressedRequest
import app.sdk.SdkInfo
import app.storage.PrefStore
import com.google.flatbuffers.FlatBufferBuilder
import org.teltabex.base.TeltabexHelper
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseParamProvider(context: Context, tag: String, private val source: AnalyticsEvent, protected val callback: AnalyticsEvent.Event) : CompressedRequest(context, tag) {
    companion object {
        @JvmStatic
        protected fun writeLocale(writer: FlatBufferBuilder): Int {
            return writer.createString(Locale.getDefault().toString())
        }

        @JvmStatic
        protected fun writeSessionId(writer: FlatBufferBuilder): Int {
            return writer.createString(SdkInfo.getSessionId())
        }

        @JvmStatic
        protected fun writeInstallId(writer: FlatBufferBuilder): Int {
            return writer.createString(SdkInfo.getInstallId())
        }

        @JvmStatic
        protected fun writeChannelId(writer: FlatBufferBuilder): Int {
            return writer.createString(SdkInfo.getChannelId())
        }

        @JvmStatic
        protected fun writeDeviceId(writer: FlatBufferBuilder): Int {
            return writer.createString(SdkInfo.getDeviceId())
        }

        /**
         * Returns null without touching the builder when SdkInfo has no tag list; otherwise the
         * whole list goes to HashHelper.createStrings.
         */
        @JvmStatic
        protected fun writeExperiments(writer: FlatBufferBuilder): IntArray? {
            val strings = SdkInfo.getTagList()
            return strings?.let { HashHelper.createStrings(writer, it) }
        }

        // One key/value entry per stored header; null when there are none.
        @JvmStatic
        protected fun writeHeaders(writer: FlatBufferBuilder): IntArray? {
            val table = TeltabexHelper.getStoredMap()
            // The size stays 0 when getStoredMap returns null, so the branch below also covers a
            // missing map, and the later table!! can't fail.
            var count = 0
            table?.run {
                count = this.size
            }

            if (count > 0) {
                val mapped = IntArray(count)
                var index = 0
                for (key in table!!.keys) {
                    // A stored value that is null or not a CharSequence makes this cast throw and
                    // aborts the whole write.
                    val value = table[key] as CharSequence
                    // Both strings are created as arguments before KeyValueEntry.create runs,
                    // which FlatBuffers needs because no string may be started while a table is
                    // being built.
                    mapped[index] = KeyValueEntry.create(writer,
                            writer.createString(key), writer.createString(value))
                    index++
                }

                return mapped
            } else {
                return null
            }
        }

        @JvmStatic
        protected fun writeOsVersion(writer: FlatBufferBuilder): Int {
            return writer.createString(SdkInfo.getOsVersion())
        }

        @JvmStatic
        protected fun timezoneOffsetMinutes(): Short {
            // The minute offset is narrowed from Long to Int to Short, so offsets within ±32767
            // minutes pass through unchanged; for example, 330 stays 330 and -300 stays -300.
            return TimeUtils.getOffset(TimeUnit.MINUTES).toInt().toShort()
        }
    }

    override fun getUrl(): String
        {
            // Throws if the source event's tag is null when the URL is asked for.
            return ReportUtils.buildRequestUrl(context, source.tag!!)
        }

    override fun shouldCache(): Boolean = true

    override fun hasExtraHeader(): Boolean = true

    override fun writePrefix(dest: okio.BufferedSink) {
        // okio writes the short as two big-endian bytes.
        dest.writeShort(8216)
    }

    override fun getVersion(): Byte = 6

    override fun getKey(): Byte = 101

    protected fun writePackageName(writer: FlatBufferBuilder): Int {
        return writer.createString(context.packageName)
    }

    protected fun writeDeviceToken(writer: FlatBufferBuilder): Int {
        return writer.createString(PrefStore.getDeviceToken(context, ""))
    }

    protected fun writeCarrier(writer: FlatBufferBuilder): Int {
        return writer.createString(DeviceInfo.getCarrier(context))
    }

    protected fun writeNetworkType(writer: FlatBufferBuilder): Int {
        return writer.createString(DeviceInfo.getNetworkType(context))
    }

    protected fun writeSerial(writer: FlatBufferBuilder): Int {
        return writer.createString(AppInfo.getSerial(context))
    }
}
