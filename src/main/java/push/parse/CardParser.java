/*
 * Turns a JSON card description into PushSettings, returning null when the text is not a valid
 * JSON object. The common fields are read first; card_style then picks the rest. Style 3 keeps
 * only id, arg1 and arg2. The other styles read the icon, title, button and actions, and styles 1
 * and 2 add further text.
 */
package push.parse;

import android.text.TextUtils;

import app.push.model.PushSettings;

import org.json.JSONObject;

public class CardParser{

    public static PushSettings parse(String content){
        PushSettings card = new PushSettings();
        try {
            JSONObject json = new JSONObject(content);

            // Missing numeric keys read as 0 and missing strings as empty, so only malformed JSON
            // makes the result null.
            card.setMessageType(json.optInt("message_type"));
            int cardStyle = json.optInt("card_style");
            card.setCardStyle(cardStyle);

            card.setFeedbackProb(json.optInt("feedback_prob"));

            // replace_old defaults to true when it is absent.
            card.setReplaceOld(json.optBoolean("replace_old",true));
            String text = null;
            if(cardStyle == 3){
                card.setId(json.optInt("id"));
                card.setArg1(json.optString("arg1"));
                card.setArg2(json.optString("arg2"));
            }else{
                card.setIcon(json.optString("icon"));
                card.setTitle(json.optString("title"));

                String button = json.optString("button");
                // The action for the button is read only when a button label is present.
                if(!TextUtils.isEmpty(button)){
                    card.setButton(button);
                    text = json.optString("action_button");
                    card.setActionButton(text);
                }

                text = json.optString("action_main");
                card.setActionMain(text);

                text = json.optString("extra");
                card.setExtra(text);
                if(cardStyle == 1){
                    text = json.optString("sub_title");
                    card.setSubTitle(text);

                    text = json.optString("big_image");
                    card.setBigImage(text);

                    // Style 1 keeps a tag only without a button: a button of "Open" leaves the tag
                    // unset, while an empty button reads the tag.
                    if(TextUtils.isEmpty(button)){
                        text = json.optString("tag");
                        card.setTag(text);
                    }

                    text = json.optString("description");
                    card.setDescription(text);
                }else if(cardStyle == 2){
                    text = json.optString("description");
                    card.setDescription(text);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            card = null;
        }
        return card;
    }

}
