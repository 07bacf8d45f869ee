package app.gamecenter.io;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipException;

/**
 * Inflates a raw deflate stream whose bytes were XOR-ed with a single-byte key.
 */
public class XorInflaterInputStream extends FilterInputStream {

	/**
	 * The {@link Inflater} used to inflate the source.
	 */
	protected final Inflater inflater;

	/**
	 * The input buffer used for decompression.
	 */
	protected final byte[] inputBuffer;

	/**
	 * Set once by close; every later read, fill or available call throws.
	 */
	private boolean closed = false;

	/**
	 * Set on reaching the end of the inflated data so available reports 0.
	 */
	private boolean endOfData = false;

	private byte[] singleByte = new byte[1];

	/**
	 * Scratch space for skip; its contents are thrown away.
	 */
	private final byte[] skipBuffer = new byte[512];

	/**
	 * The key of the XOR encoding
	 */
	private final byte key;

	/**
	 * The byte count last read from the {@code in} stream.
	 */
	protected int bytesRead;

	/**
	 * Constructs an {@link XorInflaterInputStream} with an input stream and an XOR key,
	 * using a raw (no header) inflater and a buffer size of 512 bytes.
	 *
	 * @param in
	 *            the {@link InputStream} to read bytes from.
	 * @param encoderKey
	 *            the key of the XOR encoding
	 */
	public XorInflaterInputStream(InputStream in, byte encoderKey) {
		super(in);
		// The true argument selects raw deflate with no zlib header or checksum.
		inflater = new Inflater(true);
		inputBuffer = new byte[512];
		key = encoderKey;
	}

	/**
	 * Throws IOException if closed
	 *
	 * @throws IOException
	 */
	private void ensureOpen() throws IOException {
		if (closed) {
			throw new IOException("Stream closed"); //$NON-NLS-1$
		}
	}

	/**
	 * Reads the next chunk of data from the underlying {@code InputStream}, decodes
	 * it with the XOR key and inserts it into the {@code Inflater}, so that the
	 * {@code Inflater} can perform its inflation.
	 *
	 * @throws IOException
	 *             If an {@code IOException} occurs.
	 * @throws EOFException
	 *             If the underlying stream has no more data.
	 */
	protected void fill() throws IOException {
		ensureOpen();
		bytesRead = in.read(inputBuffer, 0, inputBuffer.length);
		if (bytesRead == -1) {
			throw new EOFException("Unexpected end of input stream"); //$NON-NLS-1$
		}
		// Undoes the XOR before inflating, the inverse of XorOutputStream with the same key.
		for (int i = 0; i < bytesRead; i++) {
			inputBuffer[i] = (byte) (inputBuffer[i] ^ key);
		}
		inflater.setInput(inputBuffer, 0, bytesRead);
	}

	/**
	 * Returns 0 once the end of the inflated data has been reached, otherwise 1.
	 *
	 * @return 0 at the end of the data, otherwise 1.
	 * @throws IOException
	 *             If the stream is closed.
	 */
	@Override
	public int available() throws IOException {
		ensureOpen();
		if (endOfData) {
			return 0;
		}
		return 1;
	}

	/**
	 * Closes the input stream by closing the source stream and freeing all
	 * resources that are used for inflation.
	 */
	@Override
	public void close() throws IOException {
		if (!closed) {
			inflater.end();
			in.close();
			closed = true;
		}
	}

	/**
	 * Marking is not supported.
	 * <p>
	 * This method returns {@code false}.
	 *
	 * @return {@code false}
	 */
	@Override
	public boolean markSupported() {
		return false;
	}

	/**
	 * Reads a single byte of decompressed data from the input stream. Returns -1 if
	 * the end of the compressed data has been reached.
	 *
	 * @return the byte read, or -1 if the end of the data has been reached.
	 * @throws IOException
	 *             If an {@code IOException} occurs.
	 */
	@Override
	public int read() throws IOException {
		ensureOpen();
		// Masked to 0..255 so a byte 0xFF is not mistaken for the -1 end marker.
		return read(singleByte, 0, 1) != -1 ? singleByte[0] & 0xFF : -1;
	}

	/**
	 * Reads up to {@code count} bytes of decompressed data and stores them into
	 * {@code buffer} starting at {@code offset}. Blocks until at least one byte of
	 * input can be decompressed. Returns -1 if the end of the compressed data is
	 * reached.
	 *
	 * @param buffer
	 *            The array used to store the decompressed bytes.
	 * @param offset
	 *            The offset position in the buffer to store the decompressed bytes.
	 * @param count
	 *            The number of bytes to read.
	 * @return the number of bytes read, or -1 if the end of the data has
	 *         been reached.
	 * @throws IOException
	 *             If an {@code IOException} occurs.
	 * @throws IndexOutOfBoundsException
	 *             If {@code count > buffer.length - offset}.
	 * @throws NullPointerException
	 *             If {@code buffer == null}.
	 * @throws ZipException
	 *             If the {@link #inflater} was not able to inflate the data.
	 */
	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		ensureOpen();
		if (buffer == null) {
			throw new NullPointerException();
		}
		if (offset < 0 || count < 0 || count > buffer.length - offset) {
			throw new IndexOutOfBoundsException();
		}
		if (count == 0) {
			return 0;
		}
		int inflated;
		try {
			// Loops while inflate yields nothing, feeding input until bytes come out or the stream
			// ends.
			while ((inflated = inflater.inflate(buffer, offset, count)) == 0) {
				// A stream that needs a preset dictionary is treated as ended, since none is ever
				// supplied.
				if (inflater.finished() || inflater.needsDictionary()) {
					endOfData = true;
					return -1;
				}
				if (inflater.needsInput()) {
					// Throws EOFException when the source ends before the deflate stream is
					// finished.
					fill();
				}
			}
		} catch (DataFormatException ex) {
			String message = ex.getMessage();
			throw new ZipException(message == null ? "Invalid data format" : message); //$NON-NLS-1$
		}
		return inflated;
	}

	/**
	 * Skips up to {@code byteCount} bytes of decompressed input.
	 *
	 * @param byteCount
	 *            The number of decompressed bytes to skip.
	 * @return the number of bytes skipped.
	 * @throws IOException
	 *             If an {@code IOException} occurs.
	 * @throws IllegalArgumentException
	 *             if {@code byteCount < 0}
	 */
	@Override
	public long skip(long byteCount) throws IOException {
		if (byteCount < 0) {
			throw new IllegalArgumentException("skip " + byteCount);
		}
		ensureOpen();
		// Capped to int range, so a larger request skips at most Integer.MAX_VALUE bytes in one
		// call.
		int length = (int) Math.min(byteCount, Integer.MAX_VALUE);
		int totalSkipped = 0;
		while (totalSkipped < length) {
			int toSkip = length - totalSkipped;
			if (toSkip > skipBuffer.length) {
				toSkip = skipBuffer.length;
			}
			// Skips by reading through the scratch buffer at most 512 bytes at a time.
			int skipped = read(skipBuffer, 0, toSkip);
			if (skipped == -1) {
				endOfData = true;
				break;
			}
			totalSkipped += skipped;
		}
		return totalSkipped;
	}
}
