package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wasp.sdk.push.data.PushDatabase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyValueStore {

	/**
	 * Mirrors the keyvalue table in memory; it stays empty until the first get or put fills it.
	 */
	private static Map<String, String> cache = new ConcurrentHashMap<String, String>();
	
	public static String get(Context ctx, String key) {
		loadCache(PushDatabase.getReadableDatabase(ctx));
		return cache.get(key);
	}
	
	private static void loadCache(SQLiteDatabase db) {
		// An empty map is taken to mean "not loaded", so an empty table is queried again on every
		// call.
		if (cache.isEmpty()) {
			Cursor c = db.query("keyvalue", null, null, null, null, null, null);
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						do {
							String key = c.getString(c.getColumnIndex("key"));
							String value = c.getString(c.getColumnIndex("value"));
							cache.put(key, value);
						} while (c.moveToNext());
					}
				} catch (Exception e) {
					// A partly read table is not kept, so the next call loads it again.
					cache.clear();
				} finally {
					c.close();
				}
			}
		}
	}
	
	public static boolean put(Context ctx, String key, String value) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("key", key);
			cv.put("value", value);
			SQLiteDatabase db = PushDatabase.getWritableDatabase(ctx);
			//Load cache for the first time.
			if(cache.isEmpty())
				loadCache(db);
			
			// The cache is updated after the database write, so a failed write leaves it unchanged;
			// an empty cache (load failed) stays empty, so the next get loads the whole table.
			db.replaceOrThrow("keyvalue", null, cv);
			if (!cache.isEmpty())
				cache.put(key, value);
			return true;
		}catch(Throwable t) {
		}
		
		// Returns false when the write failed.
		return false;	
	}

}
