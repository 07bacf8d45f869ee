/*
 * Turns a successful HTTP response into a typed result: after any subclass header it reads a
 * version byte, a payload length and a CRC32, checks the version against the bound
 * CompressedRequest, saves a throughput rate and verifies the CRC. It then reads the payload
 * through XorInflaterInputStream keyed by the request and passes the bytes to decode. bindRequest
 * must run first, since each step reads getRequest(). Failures yield code -3 and a non-2xx status
 * yields -2.
 */
package app.parser;

import android.content.Context;

import app.report.SessionStatStore;
import app.request.CompressedRequest;

import app.util.StreamUtils;

import app.gamecenter.io.XorInflaterInputStream;

import okhttp3.Response;

import okio.BufferedSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;


/**
 * FlatBuffer解析器<br>
 *
 * @param <T> 泛型
 */
public abstract class FlatBufferHandler<T> extends BaseHandler<T> {
    private String logTag;
    private Context context;

    public FlatBufferHandler(Context context) {
        this.context = context;
    }

    /**
     * 读取并解压响应体
     *
     * @param raw 压缩后的响应内容
     * @return 解析结果，解析失败时错误码为-3
     */
    private org.garrobex.Response<T> parseBody(byte[] raw) {
        // The bound request must be a CompressedRequest; a failed cast here is caught in
        // parseResponse, which then returns its -3 default.
        byte key = ((CompressedRequest) getRequest()).getKey();
        XorInflaterInputStream xis = new XorInflaterInputStream(new ByteArrayInputStream(raw), key);
        try {
            byte[] bytes = StreamUtils.readBytes(xis);
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            T result = decode(buffer);
            // A null from decode, like any exception, falls through to the -3 result.
            if (result != null) {
                return new org.garrobex.Response<>(result);
            }
        } catch (Exception ignored) {
        } finally {
            try {
                xis.close();
            } catch (IOException ignored) {
            }
        }
        return new org.garrobex.Response<>(-3);
    }

    /**
     * 读取响应体
     *
     * @param response 服务器的响应
     * @return 解析结果
     */
    private org.garrobex.Response<T> parseResponse(Response response) {
        // Default -3 result carrying the HTTP status, returned as is on a version or CRC mismatch
        // or any exception.
        org.garrobex.Response<T> result = new org.garrobex.Response<>(-3, response.code());
        BufferedSource reader = response.body().source();
        try {
            //读取自定义头
            readHeader(reader);

            byte version = reader.readByte();
            CompressedRequest request = (CompressedRequest) getRequest();
            //校验版本号
            if (version != request.getVersion()) {
                return result;
            }

            int size = reader.readInt();
            int checksum = reader.readInt();
            byte[] content = readExactly(reader, size);
            // Throughput in bytes per millisecond over the 9 framing bytes plus the payload, timed
            // from receipt of the response; e.g. 991 payload bytes in 100 ms give 1000 / 100 = 10.
            // Elapsed is floored at 1 so a same-millisecond read cannot divide by zero.
            long elapsed = System.currentTimeMillis() - response.receivedResponseAtMillis();
            elapsed = Math.max(elapsed, 1);
            long total = 9 + content.length;
            int rate = (int) (total * 1.0f / elapsed);
            // The payload is fully in memory now, so the response is closed before the CRC check
            // and decoding.
            closeResponse(response);
            //写入流量统计
            SessionStatStore.saveRate(request.getContext(), request.getHttpUrl().toString(), rate);

            //校验CRC32
            CRC32 crc32 = new CRC32();
            crc32.update(content);
            // getValue() holds the unsigned CRC in a long; the int cast matches it to the signed
            // int read from the stream, e.g. 0xFFFFFFFF becomes -1.
            if (((int) crc32.getValue()) != checksum) {
                return result;
            }
            //读取并解压响应体返回对象
            result = parseBody(content);
            try {
                // parseBody builds its result without the status, so it is copied here.
                result.httpCode = response.code();
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    private static byte[] readExactly(BufferedSource source, int size) throws IOException {
        // Negative sizes are rejected; the buffer starts at most 8192 bytes so a large declared
        // size is not allocated up front, and reads of up to 8192 bytes repeat until size bytes
        // arrive, e.g. 20000 as 8192 + 8192 + 3616. Reaching the end first throws EOFException.
        if (size < 0) {
            throw new IOException("Illegal size:" + size);
        }
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, chunk.length));
        InputStream in = source.inputStream();
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * 处理响应
     */
    @Override
    public final org.garrobex.Response<T> handle(Response response) {
        if (response.isSuccessful()) {
            return parseResponse(response);
        }
        // Non-2xx statuses skip parsing and report -2 with the status.
        return new org.garrobex.Response<>(-2, response.code());
    }

    /**
     * 读取头内容
     *
     * @throws IOException 读取失败
     */
    protected void readHeader(BufferedSource stream) throws IOException {

    }

    @Override
    protected void onNameSet(String name) {
        // Runs from bindRequest, building the log tag from the request name.
        logTag = "Zeus.FlatBufferParser." + name;
    }

    protected final Context getContext() {
        return context;
    }

    /**
     * 解析FlatBuffer
     *
     * @return 解析出的对象，可能为null
     */
    protected abstract T decode(ByteBuffer buffer);
}
