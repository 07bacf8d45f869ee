/*
 * Base for push message handlers: handle returns a boolean for each message, and priority is
 * stored for subclasses.
 */
package app.push.dispatch;

import android.content.Context;

import app.push.model.PushMessage;

/**
 * 推送消息的handler
 *
 */
public abstract class MessageHandler {
	protected int priority;

	public abstract boolean handle(PushMessage msg, Context context);

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
