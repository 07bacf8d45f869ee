/*
 * Wraps byte arrays in the gzip format and unwraps them with the java.util.zip streams. Empty
 * input is returned unchanged both ways. An IOException ends the work silently and leaves whatever
 * bytes were produced before it.
 */
package app.codec;

import app.util.ContentEncoding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec implements ContentEncoding.Codec {

	@Override
	public byte[] encode(byte[] data) {
		// Returning early keeps an empty body empty instead of giving it a gzip header and
		// trailer.
		if(data.length == 0)
			return data;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gos;
		try {
			gos = new GZIPOutputStream(bos);
			gos.write(data);
			gos.finish();
			gos.close();
		} catch (IOException e) {
		}
		return bos.toByteArray();
	}

	@Override
	public byte[] decode(byte[] data) {
		if(data.length == 0)
			return data;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		GZIPInputStream gis;
		try {
			gis = new GZIPInputStream(bis);
			byte[] buf = new byte[1024];
			int n;
			// read() returns -1 at the end of the stream; corrupt input throws instead and leaves
			// the partial output.
			while((n=gis.read(buf))>=0) {
				bos.write(buf, 0, n);
			}
		}catch(IOException e) {
		}
		return bos.toByteArray();
	}

}
