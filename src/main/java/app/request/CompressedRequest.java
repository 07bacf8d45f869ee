/*
 * Builds a framed binary POST body: the subclass's raw bytes are deflated at best compression
 * without a zlib wrapper, passed through an XorOutputStream keyed by getKey(), and written after a
 * version byte, the payload length and its CRC32, plus optional hook and header bytes. When
 * shouldCache() is true, prepare writes the whole body once into memory so getContentLength()
 * reports its size and later writeBody calls replay it.
 */
package app.request;

import android.content.Context;

import app.device.AppInfo;
import app.error.BodyException;
import app.gamecenter.io.XorOutputStream;

import app.util.StreamUtils;

import okhttp3.MediaType;

import okio.BufferedSink;
import okio.Okio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.garrobex.CancelledException;
import org.garrobex.HttpClient;
import org.garrobex.Tracer;

/**
 * 压缩协议<br>
 */
public abstract class CompressedRequest extends BodyRequest {
    private final String tag;
    private final Context context;
    /**
     * Set by prepare when shouldCache() is true; replayed by writeBody.
     */
    private ByteArrayOutputStream cacheBuffer;
    private long cachedLength = -1;
    /**
     * True while prepare is building the cache, so writeBody generates fresh bytes instead of
     * replaying the half-built buffer.
     */
    boolean caching;

    public CompressedRequest(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * 写入包名的CRC32校验码及{@link AppInfo#getVersionCode(Context)}的结果<br>
     *
     * @param bodyBuffer 一个{@link okio.BufferedSink}对象
     */
    private void writeChecksum(BufferedSink bodyBuffer) {
        try {
            // Eight bytes: the CRC32 of the package name's bytes, then the app version code.
            CRC32 crc = new CRC32();
            crc.update(getContext().getPackageName().getBytes());
            bodyBuffer.writeInt((int) crc.getValue());
            bodyBuffer.writeInt(AppInfo.getVersionCode(getContext()));
        } catch (IOException ignored) {
        }
    }

    /**
     * 获取请求数据并进行压缩及xor处理<br>
     *
     * @return 压缩后的数据字节数组，失败时为null
     */
    private byte[] compress() throws BodyException {
        // A BodyException from getRawBody propagates; any failure while compressing returns null
        // instead.
        byte[] buffer = getRawBody();
        byte key = getKey();
        //最高压缩级别；nowrap=true 不写入zlib头和校验
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        XorOutputStream xos = new XorOutputStream(bos, key);
        DeflaterOutputStream dos = new DeflaterOutputStream(xos, deflater);
        try {
            dos.write(buffer);
            dos.flush();
            // finish() writes the remaining compressed data so bos holds the full stream before it
            // is copied.
            dos.finish();
            return bos.toByteArray();
        } catch (Exception ignored) {
            return null;
        } finally {
            StreamUtils.closeQuietly(dos);
            // A Deflater passed to DeflaterOutputStream is not ended by close, so its native
            // memory is released here.
            deflater.end();
        }
    }

    /**
     * 写入经过压缩处理后的请求体<br>
     * 以下是写入顺序<br>
     * <ul>
     * <li>前缀 {@link #writePrefix(BufferedSink)}</li>
     * <li>版本号 {@link #getVersion()}</li>
     * <li>{@link #hasExtraHeader()} 为true时写入0</li>
     * <li>压缩后数据长度</li>
     * <li>压缩后数据的crc32</li>
     * <li>{@link #hasCrcHeader()} 为true时写入包名crc32及AppInfo</li>
     * <li>后缀 {@link #writeSuffix(BufferedSink)}</li>
     * <li>压缩后数据</li>
     * </ul>
     *
     * @param sink 请求体写入缓冲
     * @throws IOException 异常
     */
    @Override
    public void writeBody(BufferedSink sink) throws IOException {
        // Builds fresh bytes while prepare is caching or when nothing is cached; otherwise replays
        // the cached body.
        if (caching || null == cacheBuffer) {
            byte[] buffer = compress();
            if (buffer == null) {
                throw new BodyException("buildBody is null");
            }
            CRC32 crc32 = new CRC32();
            crc32.update(buffer);
            // CRC32 of the compressed, keyed bytes exactly as they are sent.
            int crc = (int) crc32.getValue();
            // With no prefix, suffix or optional headers the frame before the payload is 1 + 4 + 4
            // = 9 bytes, e.g. 109 bytes in all for a 100-byte payload; hasExtraHeader adds 1 byte
            // and hasCrcHeader 8.
            writePrefix(sink);
            sink.writeByte(getVersion());
            if (hasExtraHeader()) {
                sink.writeByte(0);
            }
            sink.writeInt(buffer.length);
            sink.writeInt(crc);
            if (hasCrcHeader()) {
                writeChecksum(sink);
            }
            //写后缀
            writeSuffix(sink);
            //写压缩后数据包体
            sink.write(buffer);
            // Bytes still held in the sink's buffer before the flush, reported to the tracer only
            // when both tracker and tracer exist.
            long payloadLength = sink.buffer().size();
            HttpClient tracker = getTracker();
            if (tracker != null) {
                Tracer tracer = tracker.getTracer();
                if (tracer != null) {
                    tracer.recordRequestSize(getHttpUrl().toString(), payloadLength);
                }
            }
            // When prepare is caching, this flush moves the bytes into cacheBuffer before its size
            // is read.
            sink.flush();
        } else {
            cacheBuffer.writeTo(sink.outputStream());
        }
    }

    protected void writePrefix(BufferedSink sink) throws IOException {

    }

    @Override
    public MediaType getMediaType() {
        return MediaType.parse("application/octet-stream");
    }

    protected void writeSuffix(BufferedSink sink) {

    }

    @Override
    public String getName() {
        return tag;
    }

    /**
     * 获取所传输的请求数据包，由{@link #compress()}调用
     *
     * @return 数据包字节
     */
    protected abstract byte[] getRawBody() throws BodyException;

    /**
     * 压缩数据包的版本号
     *
     * @return 版本号
     */
    public abstract byte getVersion();

    /**
     * 返回一个密钥
     *
     * @return 加密所使用的密钥，使用xor加密
     */
    public abstract byte getKey();

    /**
     * 是否缓存
     *
     * @return true时在{@link #prepare()}中预先生成请求体并缓存
     */
    protected boolean shouldCache() {
        return false;
    }

    /**
     * Extra header in binary streams<br>
     */
    protected boolean hasExtraHeader() {
        return false;
    }

    /**
     * 仅在缓存了请求体后可用，否则为-1
     *
     * @return 返回请求内容的大小
     */
    @Override
    public long getContentLength() {
        return cachedLength;
    }

    @Override
    public void prepare() throws IOException {
        if (!shouldCache()) {
            return;
        }
        // Set before writeBody so it builds the body rather than replaying the new empty buffer.
        caching = true;
        cacheBuffer = new ByteArrayOutputStream();
        BufferedSink sink = Okio.buffer(Okio.sink(cacheBuffer));

        // A failure drops the possibly partial cache and reaches the caller, so no cut body is sent.
        try {
            writeBody(sink);
        } catch (IOException e) {
            if (e instanceof CancelledException) {
                throw e;
            }
            cacheBuffer = null;
            throw e;
        }

        caching = false;
        // Cleared only after success, when the cached size becomes the content length.
        cachedLength = cacheBuffer.size();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Optional header use for security check
     */
    protected boolean hasCrcHeader() {
        return false;
    }
}
