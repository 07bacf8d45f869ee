/*
 * Keeps every queue's events in one SQLite table, told apart by the queue column, as a single
 * instance shared across the process. EventQueue writes its pending events with add, checks the
 * size with count, reads the oldest with load, and after a successful upload calls delete with
 * that batch's lastId. Because AUTOINCREMENT ids only grow and are never reused, a delete by id
 * cannot touch rows added after the batch was loaded.
 */
package analytics.tracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.alex.analytics.biz.core.domain.AppEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of each upload queue, kept on disk until they are uploaded.
 */
final class EventStore extends SQLiteOpenHelper {

    /**
     * Built lazily by get under the class lock, so every caller shares one helper and one database
     * connection.
     */
    private static EventStore instance;

    /** Events loaded for one upload, and the id of the last of them. */
    static final class Batch {
        final List<AppEvent> events = new ArrayList<>();
        /**
         * Stays 0 for an empty batch; EventQueue returns before delete in that case.
         */
        long lastId;
    }

    private EventStore(Context context) {
        super(context, "alex_events.db", null, 1);
    }

    static synchronized EventStore get(Context context) {
        if (instance == null) {
            // Holds the application context rather than the caller's context.
            instance = new EventStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising in insert order, which load's ordering and delete's id
        // bound both rely on.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, queue TEXT, module TEXT,"
                + " name INTEGER, time INTEGER, network INTEGER, version_code INTEGER, version_name TEXT,"
                + " channel TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void add(String queue, List<AppEvent> events) {
        SQLiteDatabase db = getWritableDatabase();
        // The whole list commits at once or not at all, so a failure leaves no partial batch on
        // disk.
        db.beginTransaction();
        try {
            for (AppEvent event : events) {
                ContentValues values = new ContentValues();
                values.put("queue", queue);
                values.put("module", event.getModuleName());
                values.put("name", event.getEventName());
                values.put("time", event.getEventTime());
                values.put("network", event.getNetworkType());
                values.put("version_code", event.getVersionCode());
                values.put("version_name", event.getVersionName());
                values.put("channel", event.getChannelId());
                values.put("value", event.getEventValue());
                db.insert("events", null, values);
            }
            // Without this mark, endTransaction rolls back every insert.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    int count(String queue) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events WHERE queue = ?",
                new String[] {queue})) {
            // COUNT(*) always yields one row; the 0 is only a guard.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** The oldest events of the queue, at most limit of them. */
    Batch load(String queue, int limit) {
        Batch batch = new Batch();
        // Sorted by _id ascending with the limit as text: with 1200 rows and a limit of 500, the
        // 500 oldest rows come back.
        try (Cursor c = getReadableDatabase().query("events", null, "queue = ?", new String[] {queue},
                null, null, "_id", String.valueOf(limit))) {
            while (c.moveToNext()) {
                AppEvent event = new AppEvent();
                event.setModuleName(c.getString(c.getColumnIndexOrThrow("module")));
                event.setEventName(c.getInt(c.getColumnIndexOrThrow("name")));
                event.setEventTime(c.getLong(c.getColumnIndexOrThrow("time")));
                event.setNetworkType(c.getInt(c.getColumnIndexOrThrow("network")));
                event.setVersionCode(c.getInt(c.getColumnIndexOrThrow("version_code")));
                event.setVersionName(c.getString(c.getColumnIndexOrThrow("version_name")));
                event.setChannelId(c.getString(c.getColumnIndexOrThrow("channel")));
                event.setEventValue(c.getString(c.getColumnIndexOrThrow("value")));
                batch.events.add(event);
                // Rows arrive in ascending id order, so this ends as the highest id in the batch.
                batch.lastId = c.getLong(c.getColumnIndexOrThrow("_id"));
            }
        }
        return batch;
    }

    /** Drops the queue's events up to and including lastId. */
    void delete(String queue, long lastId) {
        // For example, after uploading ids 1 to 500, rows 501 and later stay queued.
        getWritableDatabase().delete("events", "queue = ? AND _id <= ?",
                new String[] {queue, String.valueOf(lastId)});
    }
}
