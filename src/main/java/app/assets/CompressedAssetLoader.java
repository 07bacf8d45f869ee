/*
 * Loads a named data blob that is deflate-compressed and CRC-checked, and returns it as a
 * ByteBuffer. openStream picks between the packaged asset and a local file by comparing version
 * headers, and leaves the chosen stream positioned after its version header. readPayload then
 * reads the length and CRC from that stream, inflates the content and verifies it. Any failure
 * along this path yields null. An optional FileResolver, set once in static state, decides where
 * the local file lives.
 */
package app.assets;

import android.content.Context;

import app.device.BufferCache;
import app.util.StreamUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class CompressedAssetLoader {
	
	private static final BufferCache cache = new BufferCache(1024);
	private static FileResolver fileResolver;
	
	/**
	 * Returns null when neither source can be opened, or when the payload is truncated or fails
	 * its CRC check.
	 */
	public static ByteBuffer load(Context context, String name) {
		InputStream inputStream = openStream(context, name);
		if (inputStream != null) {
			ByteBuffer byteBuffer = readPayload(inputStream);
			StreamUtils.closeQuietly(inputStream);
			return byteBuffer;
		}
		return null;
	}

	// 头部: 内容长度(2字节) + CRC32(4字节)，其后为deflate压缩的内容
	private static ByteBuffer readPayload(InputStream inputStream) {
		InflaterInputStream compressedStream = null;
		try {
			DataInputStream dis = new DataInputStream(inputStream);
			int contentLength = dis.readUnsignedShort();
			int crcHigh = dis.readUnsignedShort();
			long expectedCrc = dis.readUnsignedShort();
			// Rebuilds the 32-bit CRC from two unsigned shorts, high half first: for example
			// 0x1234 and 0xABCD give 0x1234ABCD, as a non-negative long comparable with
			// CRC32.getValue().
			expectedCrc = ((long) crcHigh << 16) | expectedCrc;
			byte[] content = new byte[contentLength];
			// The stream is raw deflate with no zlib header (nowrap is true), and at most 65535
			// bytes can be declared; fewer inflated bytes make readFully fail and the method
			// return null.
			compressedStream = new InflaterInputStream(inputStream, new Inflater(true));
			StreamUtils.readFully(compressedStream, content);
			CRC32 realCrc = new CRC32();
			realCrc.update(content);
			if (realCrc.getValue() == expectedCrc) {
				return ByteBuffer.wrap(content);
			}
		} catch (Exception e) {

		}
		finally {
			StreamUtils.closeQuietly(compressedStream);
		}
		return null;
	}

	public static void setFileResolver(FileResolver fileResolver) {
		CompressedAssetLoader.fileResolver = fileResolver;
	}

	/**
	 * Consumes the format byte and, when it equals 2, a 4-byte int; otherwise returns -1. Either
	 * way the stream is left just past the header.
	 */
	private static int readVersion(InputStream inputStream) {
		int version = -1;
		try {
			int format = inputStream.read();
			if (format == 2) {
				DataInputStream dis = new DataInputStream(inputStream);
				version = dis.readInt();
			}
		} catch (Exception ignored) {

		}
		return version;
	}

	// 本地文件版本高于assets中的版本时使用本地文件
	private static InputStream openStream(Context context, String path) {
		InputStream is = null;
		// Stays 0 when the asset cannot be opened. An asset without a format-2 header gives -1, so
		// any local file with a version of 0 or more beats it.
		int assetsVersion = 0;
		try {
			is = context.getAssets().open(path);
			assetsVersion = readVersion(is);
		} catch (Exception e) {
		}
		File file;
		if (fileResolver != null) {
			file = fileResolver.resolve(context, path);
		} else {
			file = context.getFileStreamPath(path);
		}
		if (file != null && file.isFile()) {
			try {
				InputStream internalInputStream = new FileInputStream(file);
				int internalVersion = readVersion(internalInputStream);
				// Only a strictly newer local file wins: with an asset at version 3, a local
				// version 5 is used while a local version 3 is closed and the asset is kept.
				if (internalVersion > assetsVersion) {
					StreamUtils.closeQuietly(is);
					return internalInputStream;
				} else {
					StreamUtils.closeQuietly(internalInputStream);
				}
			} catch (Exception e) {
			}
		}
		return is;
	}

	public interface FileResolver {
		File resolve(Context context, String path);
	}
}
