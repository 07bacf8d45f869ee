/*
 * Compresses and decompresses whole byte arrays in the zlib-wrapped deflate format, moving data
 * through a 1024-byte buffer into a growable output stream. encode and decode each create and end
 * their own Deflater or Inflater, so calls share no state.
 */
package app.codec;

import app.util.ContentEncoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DeflateCodec implements ContentEncoding.Codec {

	@Override
	public byte[] encode(byte[] data) {
		Deflater deflator = new Deflater();
		// Best compression favours size over speed. Calling finish() before the loop marks all
		// input as given, so deflate() can report finished() once the trailer is written.
		deflator.setLevel(Deflater.BEST_COMPRESSION);
		deflator.setInput(data);
		deflator.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);

		byte[] buf = new byte[1024];
		while (!deflator.finished()) {
			int count = deflator.deflate(buf);
			bos.write(buf, 0, count);
		}
		// end() frees the native zlib memory, which the garbage collector would otherwise release
		// only later.
		deflator.end();

		try {
			bos.close();
		} catch (IOException e) {
		}

		return bos.toByteArray();
	}

	@Override
	public byte[] decode(byte[] data) {
		Inflater inflator = new Inflater();
		inflator.setInput(data);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);

		byte[] buf = new byte[1024];
		// The loop stops when the stream is finished, or on corrupt or truncated input with what
		// was inflated so far.
		while (!inflator.finished()) {
			try {
				int count = inflator.inflate(buf);
				bos.write(buf, 0, count);
				// A zero count while the inflater wants more input or a dictionary means the data
				// stopped early. Without this break, finished() would never turn true and the loop
				// would not end.
				if (count == 0 && (inflator.needsInput() || inflator.needsDictionary()))
					break;
			} catch (DataFormatException dfe) {
				break;
			}
		}
		inflator.end();

		try {
			bos.close();
		} catch (IOException e) {
		}

		return bos.toByteArray();
	}
}
