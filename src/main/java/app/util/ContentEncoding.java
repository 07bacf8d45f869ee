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
	 * Created once; later calls return the first instance and ignore the encoding they pass.
	 */
	private static ContentEncoding instance;
	private String encoding;
	Codec codec;
	public ContentEncoding(){
		
	}
	private ContentEncoding(String encoding) {
		if(!TextUtils.isEmpty(encoding)) {
			this.encoding = encoding.trim();
			// Compares the untrimmed argument, so " gzip" stores a trimmed encoding but gets no
			// codec.
			if("deflate".equalsIgnoreCase(encoding))
				codec = new DeflateCodec();
			else if("gzip".equalsIgnoreCase(encoding))
				codec = new GzipCodec();
		}
	}

	public final static ContentEncoding getInstance(String encoding) {
		if(instance == null)
			instance = new ContentEncoding(encoding);
		return instance;
	}
	
	public static String getAcceptEncoding() {
		// Advertises both codecs that the private constructor can create.
		return "gzip,deflate";
	}
	
	public byte[] encode(byte[] bytes){
		// Returns null when no encoding was set, not the original bytes.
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
