/*
 * Holds one push message and moves it between the push_messages SQLite table, Android parcels and
 * an in-app broadcast. fromCursor reads a row, save writes one and prunes rows older than the
 * retention period, and exists looks up a row by msgId. writeToParcel and readFromParcel handle
 * the same fields in the same order. remoteTime is not among those fields.
 */
package app.push.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.wasp.sdk.push.PushSdkProp;
import com.wasp.sdk.push.data.PushDatabase;

/**
 * 推送消息
 *
 */
public class PushMessage implements Parcelable{

	/**
	 * id
	 */
	public long id = -1;
	
	/**
	 * 消息ID
	 * */
	public String msgId = null;
	
	/**
	 * 推送时的服务器时间
	 * */
	public long serverTime = 0;
	
	/**
	 * 消息内容
	 * */
	public String content = null;
	
	/**
	 * 消息状态，1为已送达，-1为新消息，未展示
	 * */
	public int status = -1;

	/**
	 * 远程的服务器时间，与serverTime比较以确定消息状态
	 * */
	public long remoteTime = 0;

	/**
	 * 模块ID
	 * */
	public int module = 0;
	
	/**
	 * 类型
	 * */
	public int type;

	/**
	 * 消息保存后多少秒过期
	 * */
	public long expireSeconds;
	
	/**
	 * Construct from a cursor. The caller must maintain the live time of the cursor.
	 * @param cursor the cursor from which to construct the data entry.
	 * */
	public static PushMessage fromCursor(Cursor cursor) {
		if(cursor == null)
			return null;
		PushMessage msg = new PushMessage();
		// remoteTime and expireSeconds are not read from the row, so they keep their defaults of
		// 0.
		msg.id = cursor.getLong(cursor.getColumnIndex("_id"));
		msg.msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
		msg.serverTime = cursor.getLong(cursor.getColumnIndex("msg_servertime"));
		msg.content = cursor.getString(cursor.getColumnIndex("msg_content"));
		msg.status = cursor.getInt(cursor.getColumnIndex("msg_status"));
		msg.module = cursor.getInt(cursor.getColumnIndex("msg_module"));
		msg.type = cursor.getInt(cursor.getColumnIndex("msg_type"));
		return msg;
	}
	
	public static boolean exists(Context context, PushMessage msg) {
		SQLiteDatabase db = PushDatabase.getReadableDatabase(context);
		Cursor cur = null;
		try {
			// Matches on msg_id alone, so a stored row with that id counts whatever its status.
			cur = db.query("push_messages", null, "msg_id" + "=? ", new String[]{ msg.msgId }, null, null, null);
			if(cur != null) {
				if(cur.moveToFirst())
					return true;
				else
					return false;
			}
		}finally {
			// The finally closes the cursor after either return inside the try.
			if(cur != null)
				cur.close();
		}
		return false;
	}

	/**
	 * Lets Android rebuild single messages and arrays from a Parcel; single messages are built by
	 * readFromParcel.
	 */
	public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
		@Override
		public PushMessage createFromParcel(Parcel source) {
			return PushMessage.readFromParcel(source);
		}

		@Override
		public PushMessage[] newArray(int size) {
			return new PushMessage[size];
		}
	};

	/**
	 * A parcel is read by position, so this order must match writeToParcel exactly.
	 */
	private static PushMessage readFromParcel(Parcel source) {
		PushMessage msg = new PushMessage();
		msg.id = source.readLong();
		msg.msgId = source.readString();
		msg.serverTime = source.readLong();
		msg.content = source.readString();
		msg.status = source.readInt();
		msg.module = source.readInt();
		msg.type = source.readInt();
		msg.expireSeconds = source.readLong();

		return msg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(msgId);
		dest.writeLong(serverTime);
		dest.writeString(content);
		dest.writeInt(status);
		dest.writeInt(module);
		dest.writeInt(type);
		dest.writeLong(this.expireSeconds);
	}

	/**
	 * Save the message to the database, removing messages older than the retention period.
	 * @param ctx The application context.
	 * @return the row id of the inserted message, or -1 on failure.
	 */
	public long save(Context ctx) {
		//first, insert to the storage.
		ContentValues cv = new ContentValues();

		cv.put("msg_id", msgId);
		// Times are stored in whole seconds since the epoch. loadActiveMessages compares
		// msg_localexpire against currentTimeMillis()/1000 in the same unit.
		cv.put("msg_localtime", System.currentTimeMillis()/1000);
		cv.put("msg_servertime", serverTime);
		cv.put("msg_content", content);
		cv.put("msg_localexpire", System.currentTimeMillis()/1000 + expireSeconds); //the message expires expireSeconds from now.
		// A remoteTime below serverTime stores the message as delivered (1), otherwise as new
		// (-1). Example: remoteTime 100 and serverTime 200 give 1, while 200 and 200 give -1.
		if(remoteTime < serverTime)
			cv.put("msg_status", 1);
		else
			cv.put("msg_status", -1);
		cv.put("msg_module", module);
		cv.put("servertime", remoteTime);
		cv.put("msg_type", type);

		SQLiteDatabase db = PushDatabase.getWritableDatabase(ctx);
		Long minMsgServerTime = 1L;
		if(cv.get("msg_servertime") == null) {
				//get the max server time.
			Cursor maxCur = db.rawQuery("select max(msg_servertime) from push_messages", null);
			if(maxCur != null){
				if(maxCur.moveToFirst()) {
                    minMsgServerTime = maxCur.getLong(0);
                }
                maxCur.close();
            }
			minMsgServerTime ++;
			cv.put("msg_servertime", minMsgServerTime);
		}else {
			// The pruning cutoff is measured from this message's own server time.
			minMsgServerTime = cv.getAsLong("msg_servertime");
		}
		int retained = PushSdkProp.getInstance().getMessageRetainDays();
		// Deletes rows whose server time lies more than the retained number of days, counted as
		// seconds, before this message's. Example: a serverTime of 1,000,000 with 2 retained days
		// gives a cutoff of 1,000,000 − 172,800 = 827,200. Pruning is skipped when retained is 0
		// or the time is 1 or less.
		if (minMsgServerTime != null && minMsgServerTime > 1 && retained != 0) {
			// remove the expired data.
			db.delete("push_messages", "msg_servertime < ?", 
					 new String[]{ String.valueOf(minMsgServerTime - retained * 24 * 60 * 60) });
		}
		
		// Pruning runs before the insert, so the new row is added only after the old rows are
		// removed.
		return db.insert("push_messages", null, cv);
	}
	
	/*
	 * 广播通知应用收到一条新消息
	 * */
	public void notifyReceived(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.wasp.push.onreceivemsg");
		// setPackage limits delivery to receivers in this app's own package. The intent carries
		// only the action, with no extras.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
