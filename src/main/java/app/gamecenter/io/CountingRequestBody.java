package app.gamecenter.io;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import app.request.BodyRequest;

import d.aa;
import d.u;

import e.c_2;
import e.d_2;
import e.f_2;
import e.m;
import e.t;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.garrobex.Metrics;

/**
 * A request body wrapper that lets a {@link BodyRequest} write its body and reports
 * the write duration and the written byte count to the {@link Metrics}.
 */
@SuppressLint("LongLogTag")
public class CountingRequestBody extends aa {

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
	public u a() {
		return request.getMediaType();
	}

	/**
	 * Lets the wrapped request write its body. The sink is wrapped with a
	 * {@link CountingSink} in order to count the number of bytes written.
	 */
	@Override
	public void a(d_2 sink) throws IOException {

		// Calls the timer before the null check below, so setTimer must have been called or this
		// throws.
		timer.addTrace("wt0");

		if (timer != null) {
			timer.markDone();
		}

		final long writeStartTime = SystemClock.elapsedRealtime();

		// A new counting sink per write, so the total counts one body only.
		countingSink = new CountingSink(sink);

		timer.addTrace("wt1");

		request.writeBody(countingSink);

		timer.addTrace("wt2");

		// Read after writeBody returns, so the count covers the whole body as it stands in the
		// buffer.
		final long contentLength = countingSink.getTotalBytes();

		if (timer != null) {
			// The delay measured here covers only writing the body into the sink.
			timer.setResponseDelay(SystemClock.elapsedRealtime() - writeStartTime);
			timer.setPayloadSize(contentLength);
		}

		timer.addTrace("wt3");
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
	static class CountingSink implements d_2 {

		/**
		 * The largest buffered byte count seen on the delegate.
		 */
		private long totalBytes;

		/**
		 * This is the delegate that is actually sending the request over to the server.
		 */
		private final d_2 sink;

		private final ByteArrayOutputStream buffer;

		private final d_2 bufferedSink;

		/**
		 * Creates a sink that counts the number of bytes being sent.
		 * @param source The sink the body is written to.
		 */
		CountingSink(final d_2 source) {
			sink = source;
			buffer = new ByteArrayOutputStream();
			bufferedSink = m.a(m.a(buffer));
		}

		/**
		 * Records the delegate's buffered byte count before flushing, keeping the
		 * largest value seen, then flushes the delegate and the copy.
		 */
		@Override
		public void flush() throws IOException {
			// Reads the delegate's buffered size before flushing, since a flush can empty that
			// buffer.
			final long previousBytes = sink.a().b();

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
		public void a_(final c_2 source, final long byteCount) throws IOException {
			// The copy is written first because writing to the real sink can consume the source.
			bufferedSink.a_(source, byteCount);
			sink.a_(source, byteCount);
		}

		/**
		 * Simply delegates to sink.a() implementation of the same function.
		 */
		@Override
		public c_2 a() {
			return sink.a();
		}

		@Override
		public long a(final t source) throws IOException {
			bufferedSink.a(source);
			return sink.a(source);
		}

		@Override
		public d_2 a(final int b) throws IOException {
			bufferedSink.a(b);
			return sink.a(b);
		}

		@Override
		public d_2 a(final long v) throws IOException {
			bufferedSink.a(v);
			return sink.a(v);
		}

		@Override
		public d_2 a(final f_2 byteString) throws IOException {
			bufferedSink.a(byteString);
			return sink.a(byteString);
		}

		@Override
		public d_2 a(final t source, final long byteCount) throws IOException {
			bufferedSink.a(source, byteCount);
			return sink.a(source, byteCount);
		}

		@Override
		public d_2 a(final String string) throws IOException {
			bufferedSink.a(string);
			return sink.a(string);
		}

		@Override
		public d_2 a(final String string, final Charset charset)
				throws IOException {
			bufferedSink.a(string, charset);
			return sink.a(string, charset);
		}

		@Override
		public d_2 a(final byte[] source) throws IOException {
			bufferedSink.a(source);
			return sink.a(source);
		}

		@Override
		public d_2 a(final byte[] source, final int offset,
				final int byteCount) throws IOException {
			bufferedSink.a(source, offset, byteCount);
			return sink.a(source, offset, byteCount);
		}

		public long getTotalBytes() {
			// If nothing was flushed, the buffered size of the delegate is taken as the total.
			if(totalBytes == 0) {
				totalBytes = sink.a().b();
			}
			return totalBytes;
		}

		@Override
		public d_2 b(final int v) throws IOException {
			bufferedSink.b(v);
			return sink.b(v);
		}

		@Override
		public d_2 b(final long v) throws IOException {
			bufferedSink.b(v);
			return sink.b(v);
		}

		@Override
		public d_2 c(final int s) throws IOException {
			bufferedSink.c(s);
			return sink.c(s);
		}

		@Override
		public e.u c() {
			return sink.c();
		}

		@Override
		public void close() throws IOException {
			// Closes only the delegate; the in-memory copy is left open.
			sink.close();
		}

		@Override
		public d_2 d() throws IOException {
			return sink.d();
		}

		@Override
		public OutputStream e() {
			return sink.e();
		}
	}

	@Override
	public long b() {
		return request.getContentLength();
	}
}
