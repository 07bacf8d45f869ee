package app.push.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wasp.sdk.push.data.PushDatabase;

import app.api.Callbacks;
import app.api.ResponseListener;
import app.api.SimpleResponseHandler;
import push.client.NetworkClient;
import app.push.exception.InvalidRegistrationException;
import app.push.model.PushMessage;
import app.request.RegisterRequest;
import app.util.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Push message manager.
 */
public class PushMessageManager {

	/**
	 * Load the new, not yet expired messages from the database.
	 *
	 * @param ctx
	 * @return The active message list, newest first.
	 */
	public static List<PushMessage> loadActiveMessages(Context ctx) {
		// Status -1 marks a message not yet delivered; the expiry column holds epoch seconds, so
		// the current time is divided by 1000 before comparing.
		String selection = "msg_status" + "=" + -1 + " AND " +
							"msg_localexpire" + " > " + (System.currentTimeMillis() / 1000);
		Cursor cursor = PushDatabase.getReadableDatabase(ctx).query("push_messages", 
												null, 
												selection,
												null, null, null, "msg_servertime desc");
		// Stays empty when the query returns no cursor or no rows, so callers never receive null.
		List<PushMessage> messages = new ArrayList<PushMessage>();
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				do {
					PushMessage msg = PushMessage.fromCursor(cursor);
					// Rows that fromCursor turns into null are skipped rather than added.
					if(msg != null)
						messages.add(msg);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		
		return messages;
	}

	
	/**
	 * Register the client id and the registration id with the server.
	 *  A non-empty client id is also saved locally.
	 *
	 * @param context
	 *            the context
	 * @param clientId
	 *            the client id
	 * @param registerId
	 *            the register id, must be non-empty and shorter than 512 characters
	 * @param handler
	 *            receives the result or the error
	 */
	public static void register(Context context, final String clientId,
			String registerId, final SimpleResponseHandler handler) {
		// Rejects empty ids and ids of 512 characters or more before any network or storage work;
		// a 511-character id still passes.
		if (TextUtils.isEmpty(registerId) || registerId.length() >= 512) {
			if (handler != null)
				handler.onError(new InvalidRegistrationException(
						"Registration id is invalid : " + registerId));
			return;
		}

		// A null handler is allowed; the request is then sent with null listeners.
		final ResponseListener responseListener = handler != null ? handler.getResponseListener() : null;
		final Callbacks.ErrorListener errorListener = handler != null ? handler.getErrorListener() : null;

		// An empty client id is still sent to the server but does not overwrite the stored one.
		if (!TextUtils.isEmpty(clientId))
			KeyValueStore.put(context, "_client_id", clientId);

		NetworkClient.send(new RegisterRequest(context,clientId,registerId, responseListener, errorListener));
	}

	/**
	 * Mark the message delivered.
	 * 
	 * @param ctx
	 * @param msg
	 * @return false if the message is null
	 */
	public static boolean markDelivered(Context ctx, PushMessage msg) {
		if (msg == null)
			return false;
		// Wraps the single message so both overloads share one update path.
		List<PushMessage> list = new ArrayList<PushMessage>(1);
		list.add(msg);
		return PushMessageManager.markDelivered(ctx, list);
	}

	/**
	 * Mark the messages delivered.
	 * 
	 * @param ctx
	 * @param msgList
	 * @return false if the list is null
	 */
	public static boolean markDelivered(Context ctx, List<PushMessage> msgList) {
		if (msgList == null)
			return false;

		for (PushMessage msg : msgList) {
			// An id below zero means the message was never given a row, so there is nothing to
			// update.
			if (msg.id < 0)
				continue;
			ContentValues cv = new ContentValues();
			cv.put("msg_status", 1);
			SQLiteDatabase db = PushDatabase.getWritableDatabase(ctx);
			// Only rows still at status -1 are changed, so marking a message twice leaves it at 1
			// and does no harm.
			db.update("push_messages", cv, "_id=" + msg.id + " and msg_status=" + -1, null);
		}

		// Returns true even when some messages were skipped or no row matched.
		return true;
	}
}
