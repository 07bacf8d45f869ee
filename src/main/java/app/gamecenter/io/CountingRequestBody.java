package app.gamecenter.io;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import app.request.BodyRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.garrobex.Metrics;

/**
 * A request body wrapper that lets a {@link BodyRequest} write its body and reports
 * the write duration and the written byte count to the {@link Metrics}.
 */
@SuppressLint("LongLogTag")
public class CountingRequestBody extends RequestBody {

	/**
	 * The {@link Metrics} for the network stats.
	 */
	private Metrics timer;

	/**
	 * The sink wrapped around the sink that is passed to this body.
	 */
	private CountingSink countingSink;

	/**
	 * The request that supplies the media type, the body and the content length.
	 */
	private final BodyRequest request;

	/**
	 * Constructs a wrapper for the original request.
	 *
	 * @param request
	 *            The request which will attempt to contact the server.
	 */
	public CountingRequestBody(BodyRequest request) {
		this.request = request;
	}

	/**
	 * Returns the media type of the wrapped request.
	 */
	@Override
	public MediaType contentType() {
		return request.getMediaType();
	}

	/**
	 * Lets the wrapped request write its body. The sink is wrapped with a
	 * {@link CountingSink} in order to count the number of bytes written.
	 */
	@Override
	public void writeTo(BufferedSink sink) throws IOException {

		if (timer != null) {
			timer.addTrace("wt0");
			timer.markDone();
		}

		final long writeStartTime = SystemClock.elapsedRealtime();

		// A new counting sink per write, so the total counts one body only.
		countingSink = new CountingSink(sink);

		if (timer != null) timer.addTrace("wt1");

		request.writeBody(countingSink);

		if (timer != null) timer.addTrace("wt2");

		// Read after writeBody returns, so the count covers the whole body as it stands in the
		// buffer.
		final long contentLength = countingSink.getTotalBytes();

		if (timer != null) {
			// The delay measured here covers only writing the body into the sink.
			timer.setAssembleTime(SystemClock.elapsedRealtime() - writeStartTime);
			timer.setPayloadSize(contentLength);
		}

		if (timer != null) timer.addTrace("wt3");
	}

	/**
	 * Sets the timer associated with this request.
	 *
	 * @param timer
	 *            The new timer.
	 */
	public void setTimer(Metrics timer) {
		this.timer = timer;
	}

	/**
	 * Passes every write both to the real sink and to an in-memory copy.
	 */
	static class CountingSink implements BufferedSink {

		/**
		 * The largest buffered byte count seen on the delegate.
		 */
		private long totalBytes;

		/**
		 * This is the delegate that is actually sending the request over to the server.
		 */
		private final BufferedSink sink;

		private final ByteArrayOutputStream buffer;

		private final BufferedSink bufferedSink;

		/**
		 * Creates a sink that counts the number of bytes being sent.
		 * @param source The sink the body is written to.
		 */
		CountingSink(final BufferedSink source) {
			sink = source;
			buffer = new ByteArrayOutputStream();
			bufferedSink = Okio.buffer(Okio.sink(buffer));
		}

		/**
		 * Records the delegate's buffered byte count before flushing, keeping the
		 * largest value seen, then flushes the delegate and the copy.
		 */
		@Override
		public void flush() throws IOException {
			// Reads the delegate's buffered size before flushing, since a flush can empty that
			// buffer.
			final long previousBytes = sink.buffer().size();

			if (previousBytes > totalBytes) {
				totalBytes = previousBytes;
			}

			sink.flush();
			bufferedSink.flush();
		}

		/**
		 * Writes bytes to the copy and to the delegate.
		 */
		@Override
		public void write(final Buffer source, final long byteCount) throws IOException {
			// The copy takes a clone, because each write consumes the bytes it moves from the source.
			bufferedSink.write(source.clone(), byteCount);
			sink.write(source, byteCount);
		}

		/**
		 * Simply delegates to sink.buffer() implementation of the same function.
		 */
		@Override
		public Buffer buffer() {
			return sink.buffer();
		}

		@Override
		public long writeAll(final Source source) throws IOException {
			// A source is read once into a buffer, which write(Buffer, long) hands to both sinks.
			final Buffer read = new Buffer();
			final long size = read.writeAll(source);
			write(read, size);
			return size;
		}

		@Override
		public BufferedSink writeByte(final int b) throws IOException {
			bufferedSink.writeByte(b);
			return sink.writeByte(b);
		}

		@Override
		public BufferedSink writeDecimalLong(final long v) throws IOException {
			bufferedSink.writeDecimalLong(v);
			return sink.writeDecimalLong(v);
		}

		@Override
		public BufferedSink write(final ByteString byteString) throws IOException {
			bufferedSink.write(byteString);
			return sink.write(byteString);
		}

		@Override
		public BufferedSink write(final Source source, final long byteCount) throws IOException {
			// The part is read once into a buffer, which write(Buffer, long) hands to both sinks.
			final Buffer part = new Buffer();
			part.write(source, byteCount);
			write(part, byteCount);
			return sink;
		}

		@Override
		public BufferedSink writeUtf8(final String string) throws IOException {
			bufferedSink.writeUtf8(string);
			return sink.writeUtf8(string);
		}

		@Override
		public BufferedSink writeString(final String string, final Charset charset)
				throws IOException {
			bufferedSink.writeString(string, charset);
			return sink.writeString(string, charset);
		}

		@Override
		public BufferedSink write(final byte[] source) throws IOException {
			bufferedSink.write(source);
			return sink.write(source);
		}

		@Override
		public BufferedSink write(final byte[] source, final int offset,
				final int byteCount) throws IOException {
			bufferedSink.write(source, offset, byteCount);
			return sink.write(source, offset, byteCount);
		}

		public long getTotalBytes() {
			// If nothing was flushed, the buffered size of the delegate is taken as the total.
			if(totalBytes == 0) {
				totalBytes = sink.buffer().size();
			}
			return totalBytes;
		}

		@Override
		public BufferedSink writeShort(final int v) throws IOException {
			bufferedSink.writeShort(v);
			return sink.writeShort(v);
		}

		@Override
		public BufferedSink writeHexadecimalUnsignedLong(final long v) throws IOException {
			bufferedSink.writeHexadecimalUnsignedLong(v);
			return sink.writeHexadecimalUnsignedLong(v);
		}

		@Override
		public BufferedSink writeInt(final int s) throws IOException {
			bufferedSink.writeInt(s);
			return sink.writeInt(s);
		}

		@Override
		public Timeout timeout() {
			return sink.timeout();
		}

		@Override
		public void close() throws IOException {
			// Closes only the delegate; the in-memory copy is left open.
			sink.close();
		}

		@Override
		public BufferedSink emitCompleteSegments() throws IOException {
			return sink.emitCompleteSegments();
		}

		@Override
		public OutputStream outputStream() {
			return sink.outputStream();
		}

		@Override
		public BufferedSink writeUtf8(final String string, final int beginIndex, final int endIndex)
				throws IOException {
			bufferedSink.writeUtf8(string, beginIndex, endIndex);
			return sink.writeUtf8(string, beginIndex, endIndex);
		}

		@Override
		public BufferedSink writeUtf8CodePoint(final int codePoint) throws IOException {
			bufferedSink.writeUtf8CodePoint(codePoint);
			return sink.writeUtf8CodePoint(codePoint);
		}

		@Override
		public BufferedSink writeString(final String string, final int beginIndex, final int endIndex,
				final Charset charset) throws IOException {
			bufferedSink.writeString(string, beginIndex, endIndex, charset);
			return sink.writeString(string, beginIndex, endIndex, charset);
		}

		@Override
		public BufferedSink writeShortLe(final int s) throws IOException {
			bufferedSink.writeShortLe(s);
			return sink.writeShortLe(s);
		}

		@Override
		public BufferedSink writeIntLe(final int i) throws IOException {
			bufferedSink.writeIntLe(i);
			return sink.writeIntLe(i);
		}

		@Override
		public BufferedSink writeLong(final long v) throws IOException {
			bufferedSink.writeLong(v);
			return sink.writeLong(v);
		}

		@Override
		public BufferedSink writeLongLe(final long v) throws IOException {
			bufferedSink.writeLongLe(v);
			return sink.writeLongLe(v);
		}

		@Override
		public BufferedSink emit() throws IOException {
			return sink.emit();
		}

		@Override
		public int write(final ByteBuffer source) throws IOException {
			bufferedSink.write(source.duplicate());
			return sink.write(source);
		}

		@Override
		public boolean isOpen() {
			return sink.isOpen();
		}
	}

	@Override
	public long contentLength() {
		return request.getContentLength();
	}
}
