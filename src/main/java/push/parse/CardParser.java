package push.parse;

import android.text.TextUtils;

import app.push.model.PushSettings;

import org.json.JSONObject;

public class CardParser{

    public static PushSettings parse(String content){
        // Returned with defaults for any key missing from the JSON; null only when the content is
        // not valid JSON.
        PushSettings pt = new PushSettings();
        try {
            JSONObject json = new JSONObject(content);

            // Field names and setters do not line up; each JSON key is stored in the setter shown
            // and must be read back through its matching getter.
            pt.setCount(json.optInt("message_type"));
            int cardStyle = json.optInt("card_style");
            // card_style selects the branch below: 3 reads id and args only, 1 and 2 also read
            // description, and any other value reads just the common fields.
            pt.setPriority(cardStyle);

            int msgType = json.optInt("feedback_prob");
            pt.setType(msgType);

            // Defaults to true when replace_old is absent.
            pt.setEnabled(json.optBoolean("replace_old",true));
            String text = null;
            if(cardStyle == 3){
                pt.setBadge(json.optInt("id"));
                pt.setPayload(json.optString("arg1"));
                pt.setGroup(json.optString("arg2"));
            }else{
                pt.setTitle(json.optString("icon"));
                pt.setContent(json.optString("title"));

                String button = json.optString("button");
                // The button fields are only set when button is non-empty; tag is read only when
                // it is empty, so both never land together.
                if(!TextUtils.isEmpty(button)){
                    pt.setTicker(button);
                    text = json.optString("action_button");
                    pt.setMessage(text);
                }

                text = json.optString("action_main");
                pt.setExtra(text);

                text = json.optString("extra");
                pt.setChannel(text);
                if(cardStyle == 1){
                    text = json.optString("sub_title");
                    pt.setSound(text);

                    text = json.optString("big_image");
                    pt.setIcon(text);

                    if(TextUtils.isEmpty(button)){
                        text = json.optString("tag");
                        pt.setLandingUrl(text);
                    }

                    text = json.optString("description");
                    pt.setImageUrl(text);
                }else if(cardStyle == 2){
                    text = json.optString("description");
                    pt.setImageUrl(text);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            // Callers must handle null for malformed content.
            pt = null;
        }
        return pt;
    }

}
