/*
 * Encodes each written byte by XOR-ing it with one key byte before passing it on to the wrapped
 * stream, so writing the output through the same key again restores the original bytes.
 */
package app.gamecenter.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XorOutputStream extends FilterOutputStream {

	/**
	 * The key of the XOR encoding
	 */
	final byte key;

	public XorOutputStream(OutputStream out, byte key) {
		super(out);
		this.key = key;
	}

	@Override
	public void write(int byteValue) throws IOException {
		// Masking with 0xFF keeps only the low byte; for example 0x41 with key 0x20 writes 0x61.
		out.write((byteValue & 0xFF) ^ key);
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		for (int i = 0; i < buffer.length; i++) {
			write(buffer[i]);
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			write(buffer[offset + i]);
		}
	}
}
