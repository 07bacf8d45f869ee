package push.parse;

import android.content.Context;

import app.push.model.PushMessage;

import java.util.Map;

public class MessageBuilder {

    /**
     * remoteTime of 0 means unknown and is replaced by the message's own time.
     */
    public static PushMessage build(Context context, Map<String, String> data, long remoteTime){
        PushMessage pm = null;
        long cTime = 0;
        try {
            // Any missing or non-numeric time, module, validtime or messageType throws and yields
            // null.
            cTime = Long.parseLong(data.get("time"));
            remoteTime = remoteTime == 0 ? cTime : remoteTime;

            pm = new PushMessage();
            pm.msgId = data.get("messageId");
            pm.module = Integer.parseInt(data.get("module"));
            pm.content = data.get("body");
            pm.serverTime = cTime;
            pm.expireSeconds = Long.parseLong(data.get("validtime"));
            pm.type = Integer.parseInt(data.get("messageType"));

            pm.remoteTime = remoteTime;
            // A message already stored is dropped so duplicates are not delivered twice; null here
            // means duplicate, not error.
            if(PushMessage.exists(context, pm)){
                return null;
            }

            long rst = pm.save(context);
            // A non-positive save result counts as a failed insert, so the message is discarded.
            if(rst <= 0){
                pm = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            pm = null;
        }
        return pm;
    }

}
