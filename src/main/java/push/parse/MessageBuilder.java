/*
 * Builds a PushMessage from a push data map, saves it and returns it. It returns null for
 * duplicates, failed saves or fields that can't be parsed.
 */
package push.parse;

import android.content.Context;

import app.push.model.PushMessage;

import java.util.Map;

public class MessageBuilder {

    public static PushMessage build(Context context, Map<String, String> data, long remoteTime){
        PushMessage msg = null;
        long time = 0;
        try {
            // A missing or non-numeric time, module, validtime or messageType throws
            // NumberFormatException, which ends in null.
            time = Long.parseLong(data.get("time"));
            // A remoteTime of 0 falls back to the server time from the data, so 0 with time=1500
            // gives 1500.
            remoteTime = remoteTime == 0 ? time : remoteTime;

            msg = new PushMessage();
            msg.msgId = data.get("messageId");
            msg.module = Integer.parseInt(data.get("module"));
            msg.content = data.get("body");
            msg.serverTime = time;
            msg.expireSeconds = Long.parseLong(data.get("validtime"));
            msg.type = Integer.parseInt(data.get("messageType"));

            msg.remoteTime = remoteTime;
            // The existence check runs before save, so a message it matches is neither stored
            // again nor returned.
            if(PushMessage.exists(context, msg)){
                return null;
            }

            long rowId = msg.save(context);
            if(rowId <= 0){
                msg = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            msg = null;
        }
        return msg;
    }

}
