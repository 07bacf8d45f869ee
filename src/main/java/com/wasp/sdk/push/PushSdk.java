package com.wasp.sdk.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.api.SimpleResponseHandler;
import app.push.dispatch.MessageHandler;
import app.push.dispatch.PushMessageManager;
import app.push.model.PushMessage;
import app.sdk.SdkInfo;
import org.alex.analytics.AnalyticsFactory;
import push.parse.MessageBuilder;

import java.util.Map;

/**
 * The push SDK: set up by the app (newBuilder ... build, setPushType); takes the registration id
 * and the messages that the cloud-messaging transport hands to PushMessagingService.
 */
public class PushSdk {
    private static volatile PushConfiguration config;
    private static volatile String pushType;
    private static volatile MessageHandler handler;
    private static final AlexLogWatcher LOG_WATCHER = new AlexLogWatcher();

    public static Builder newBuilder(Context context) {
        // The context is unused.
        return new Builder();
    }

    public static class Builder {
        private PushConfiguration configuration;

        public Builder initConfiguration(PushConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public void build() {
            // Overwrites any earlier configuration, even with null when initConfiguration wasn't
            // called.
            config = configuration;
        }
    }

    /** The transport the app's messages come through, and the handler that shows them. */
    public static void setPushType(String type, MessageHandler messageHandler) {
        // With no handler, messages are still stored and announced but never shown.
        pushType = type;
        handler = messageHandler;
    }

    public static PushConfiguration getConfig() {
        return config;
    }

    public static String getPushType() {
        return pushType;
    }

    public static AlexLogWatcher getAlexLogWatcher() {
        return LOG_WATCHER;
    }

    /** A new registration id from the transport: registered with the push backend. */
    static void onNewToken(Context context, String token) {
        // A failed registration is only logged; nothing here retries it, so the next token
        // retries.
        PushMessageManager.register(context, SdkInfo.getClientId(), token, new SimpleResponseHandler() {
            @Override
            public void onError(Exception e) {
                Log.w("PushSdk", "register failed", e);
            }
        });
    }

    /** A message from the transport: stored (duplicates dropped), announced, then handled. */
    static void onMessage(Context context, Map<String, String> data, long sentTime) {
        PushMessage msg = MessageBuilder.build(context, data, sentTime);
        // When MessageBuilder returns null, nothing is announced or handled.
        if (msg != null) {
            // Announced before handling, so the receipt is counted even if showing fails.
            msg.notifyReceived(context);
            if (handler != null) {
                handler.handle(msg, context);
            }
        }
    }

    /** The push SDK's events, sent to analytics under the "push" module. */
    public static class AlexLogWatcher {
        public void logEvent(int eventId, Bundle args) {
            // Every event goes under the "push" module with its own id and args.
            AnalyticsFactory.forModule("push").reportWithData(eventId, args);
        }
    }
}
