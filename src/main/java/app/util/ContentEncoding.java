/*
 * Picks a Codec from an encoding name, "deflate" or "gzip", matched without regard to case after
 * trimming. One shared instance is cached and rebuilt whenever the trimmed name differs from the
 * cached one. encode and decode return null when no name was given.
 */
package app.util;

import android.text.TextUtils;

import app.codec.DeflateCodec;
import app.codec.GzipCodec;

public class ContentEncoding {

	public interface Codec {
		public byte[] encode(byte[] data);
		public byte[] decode(byte[] data);
	}
	
	/**
	 * The instance for the last encoding asked for; a call with another encoding replaces it.
	 */
	private static ContentEncoding instance;
	private String encoding;
	Codec codec;
	public ContentEncoding(){
		
	}
	private ContentEncoding(String encoding) {
		if(!TextUtils.isEmpty(encoding)) {
			this.encoding = encoding.trim();
			if("deflate".equalsIgnoreCase(this.encoding))
				codec = new DeflateCodec();
			else if("gzip".equalsIgnoreCase(this.encoding))
				codec = new GzipCodec();
		}
	}

	public final static ContentEncoding getInstance(String encoding) {
		// The argument is trimmed the same way the constructor trims it, so " gzip " reuses an
		// instance built for "gzip".
		if(instance == null || !TextUtils.equals(instance.encoding, encoding == null ? null : encoding.trim()))
			instance = new ContentEncoding(encoding);
		return instance;
	}
	
	/**
	 * Lists the two names the constructor maps to a codec.
	 */
	public static String getAcceptEncoding() {
		return "gzip,deflate";
	}
	
	public byte[] encode(byte[] bytes){
		if(TextUtils.isEmpty(encoding))
			return null;
		return codec.encode(bytes);
	}
	
	public byte[] decode(byte[] data) {
		if(TextUtils.isEmpty(encoding))
			return null;
		return codec.decode(data);
	}
}
