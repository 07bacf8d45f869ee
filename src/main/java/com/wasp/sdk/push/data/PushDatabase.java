/*
 * Keeps one shared SQLite helper over the file wasp_push.db at schema version 1. The static
 * accessors create it lazily from the application context and open it, and onCreate builds both
 * tables the first time the file is opened.
 */
package com.wasp.sdk.push.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The push SDK's store: received messages (push_messages) and its key/value pairs (keyvalue). */
public class PushDatabase extends SQLiteOpenHelper {
    private static PushDatabase instance;

    private PushDatabase(Context context) {
        super(context, "wasp_push.db", null, 1);
    }

    /**
     * Synchronized so concurrent first calls create only one helper. Using the application context
     * keeps the singleton from holding on to an activity.
     */
    private static synchronized PushDatabase get(Context context) {
        if (instance == null) {
            instance = new PushDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public static SQLiteDatabase getReadableDatabase(Context context) {
        return get(context).getReadableDatabase();
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        return get(context).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE push_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT,"
                + " msg_localtime INTEGER, msg_servertime INTEGER, msg_content TEXT, msg_localexpire INTEGER,"
                + " msg_status INTEGER, msg_module INTEGER, servertime INTEGER, msg_type INTEGER)");
        // key is the primary key, so each key maps to a single row.
        db.execSQL("CREATE TABLE keyvalue (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
