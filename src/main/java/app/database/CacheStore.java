/*
 * Keeps synced attribute values in one SQLite table keyed by (key, name), each row stamped with
 * the time its value last changed. init must run after SdkInfo holds a context and before any
 * other method; until then db is null and every query throws NullPointerException. All methods
 * synchronize on the class, so the read-then-write in put cannot interleave with another call.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.sdk.SdkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The synced attributes on disk: one row per key and name, with the time its value last changed. */
public final class CacheStore {
    private static SQLiteDatabase db;

    private CacheStore() {
    }

    /**
     * A second call does nothing; the first opens or creates the database with SdkInfo's context,
     * which is null before SdkInfo.init.
     */
    public static synchronized void init() {
        if (db == null) {
            db = new SQLiteOpenHelper(SdkInfo.getContext(), "cloud_attributes.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                    database.execSQL("CREATE TABLE attrs (key TEXT, name TEXT, value TEXT, time INTEGER, PRIMARY KEY (key, name))");
                }

                // Only schema version 1 exists, so nothing is migrated.
                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
    }

    public static synchronized List<String> getAllKeys() {
        List<String> keys = new ArrayList<String>();
        try (Cursor cursor = db.rawQuery("SELECT DISTINCT key FROM attrs", null)) {
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(0));
            }
        }
        return keys;
    }

    /** The key's values that changed at or after the time. */
    public static synchronized Map<String, String> getValuesSince(String key, long time) {
        Map<String, String> values = new HashMap<String, String>();
        // The time is bound as text, but the column's INTEGER affinity makes SQLite compare
        // numerically: a bound of 1000 returns rows stamped 1000 and later.
        try (Cursor cursor = db.rawQuery("SELECT name, value FROM attrs WHERE key = ? AND time >= ?", new String[]{key, String.valueOf(time)})) {
            while (cursor.moveToNext()) {
                values.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return values;
    }

    /** Stores the value changed at the time; false when it is the stored one already. */
    public static synchronized boolean put(String key, String name, String value, long time) {
        // An unchanged value keeps its older time, so it does not reappear in later getValuesSince
        // results; value must not be null, since equals is called on it.
        try (Cursor cursor = db.rawQuery("SELECT value FROM attrs WHERE key = ? AND name = ?", new String[]{key, name})) {
            if (cursor.moveToNext() && value.equals(cursor.getString(0))) {
                return false;
            }
        }
        ContentValues row = new ContentValues();
        row.put("key", key);
        row.put("name", name);
        row.put("value", value);
        row.put("time", time);
        // CONFLICT_REPLACE overwrites the existing (key, name) row instead of failing on the
        // primary key.
        db.insertWithOnConflict("attrs", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        return true;
    }
}
