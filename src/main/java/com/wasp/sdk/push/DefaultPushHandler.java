package com.wasp.sdk.push;

import android.content.Context;

import app.push.dispatch.MessageHandler;
import app.push.model.PushMessage;
import app.push.model.PushSettings;
import push.parse.CardParser;

/** Shows a stored push message: its content is a card, posted as a notification. */
public class DefaultPushHandler extends MessageHandler {
    @Override
    public boolean handle(PushMessage msg, Context context) {
        // False when the content isn't a card.
        PushSettings card = CardParser.parse(msg.content);
        // Fully qualified because this package has its own PushNotifier class.
        return card != null && app.push.PushNotifier.dispatchNotification(context, card, msg.msgId);
    }
}
