/*
 * Shows a push message as a system notification in a layout chosen by its card style.
 * dispatchNotification first sends an event through PushSdk when notifications are enabled. It
 * then routes style 1 to loadImageAndNotify, which fetches the big image and optional icon with
 * Glide before calling sendNotification, and style 2 to sendWithResourceIcon, which uses only
 * local resources. Both paths take a ChannelSpec from the registered PushResourceProvider or from
 * createDefaultResources. Both attach the PendingIntent from createClickIntent, which opens
 * PushTransferActivity with the message's id, title, type and action URI.
 */
package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import push.notify.ChannelSpec;
import push.notify.NotificationHelper;
import app.push.model.PushSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wasp.sdk.push.PushResourceProvider;
import com.wasp.sdk.push.PushResourceRegistry;
import com.wasp.sdk.push.PushSdk;
import com.wasp.sdk.push.ui.PushTransferActivity;
import com.wasp.sdk.push.ui.R;

public class PushNotifier {

    /**
     * Serves as the channel id on Android 8.0 and later, and as the name_s value of the enable
     * event.
     */
    private static final String CHANNEL_NAME = "_push";

    private static void doNothing() {
    }

    /**
     * 调度器，推送优先级决定调用何种方式的通知栏方式
     * 0  不做处理
     * 1  拉取bigPicture
     * 2  直接调用资源ICON
     * 3  不做处理
     */
    public static boolean dispatchNotification(Context ctx, PushSettings push, String id) {
        // The enabled check only decides whether the event is sent. The card-style dispatch below
        // runs either way, and the method returns true in every case.
        boolean result = NotificationHelper.areNotificationsEnabled(ctx);
        if (result) {  // 通知栏可用
            Bundle extra = new Bundle();
            extra.putString("name_s", CHANNEL_NAME);
            extra.putString("action_s", "are_notifications_enabled");
            extra.putString("trigger_s", id);
            extra.putString("type_s", "" + push.getMessageType());
            extra.putString("url_s", push.getActionMain());
            PushSdk.getAlexLogWatcher().logEvent(67244405, extra);
        }

        // Card style 0, 3 and any unlisted value show nothing.
        int cardStyle = push.getCardStyle();

        // For style 1 this returns before anything is shown, because Glide loads the images
        // asynchronously.
        if (cardStyle == 1) {
            loadImageAndNotify(ctx, push, id);
        } else if (cardStyle == 2) {
            sendWithResourceIcon(ctx, push, id);
        } else if (cardStyle == 3) {
            doNothing();
        }
        return true;

    }

    /**
     * Builds the fallback spec from the SDK's small push icon. On 8.0 and later it also makes a
     * channel with default importance. Callers read text and channel only on 8.0 and later.
     */
    private static ChannelSpec createDefaultResources() {
        ChannelSpec spec = new ChannelSpec();
        spec.notifyId = R.drawable.push_small_icon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0 及以上需要通知渠道
            spec.text = CHANNEL_NAME;
            // A new channel object is made on each call. spec.text doubles as its id, so the
            // channelId that sendNotification reads matches it.
            NotificationChannel channel = new NotificationChannel(spec.text, "PUSH reminder",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Prompt for updated");
            spec.channel = channel;
        }
        return spec;
    }

    private static void loadImageAndNotify(final Context ctx, final PushSettings push, final String id) {

        String bigImageUrl = push.getBigImage();
        final String iconUrl = push.getIcon();

        // The icon load is nested in the success callback so that both bitmaps are in hand before
        // one notification is sent. Each outcome path calls sendNotification exactly once.
        Glide.with(ctx).load(bigImageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // If the big image fails, the icon is never tried and the big-text style is
                // used.
                sendNotification(ctx, push, id, null, null);
            }

            @Override
            public void onResourceReady(final Bitmap picture, GlideAnimation<? super Bitmap> glideAnimation) {
                // A null or empty icon URL skips the second load, giving a big picture with no
                // large icon.
                if (TextUtils.isEmpty(iconUrl)) {
                    sendNotification(ctx, push, id, picture, null);
                } else {
                    Glide.with(ctx).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(final Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // If the second image fails, the first picture is still shown.
                            sendNotification(ctx, push, id, picture, null);
                        }

                        @Override
                        public void onResourceReady(Bitmap iconBitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            sendNotification(ctx, push, id, picture, iconBitmap);
                        }
                    });
                }

            }
        });

    }

    /**
     * Picks the layout from picture: a bitmap gives the big-picture style with iconBitmap as its
     * large icon, and null gives big text. Resources come from the provider for this message type,
     * or from the defaults when there is no provider or it returns null.
     */
    private static void sendNotification(Context ctx, PushSettings push, String id, final Bitmap picture, Bitmap iconBitmap) {
        // The title is passed as both the title and the info text arguments.
        String title = push.getTitle();
        String description = push.getDescription();
        String text = push.getSubTitle();
        // Prefers the sub-title and falls back to the description for the same argument.
        if (TextUtils.isEmpty(text)) {
            text = description;
        }

        int type = push.getMessageType();

        PushResourceProvider provider = PushResourceRegistry.getProvider();
        ChannelSpec spec = null;
        if (provider != null) {
            spec = provider.getNotifyResources(type);
        }

        if (spec == null) {
            spec = createDefaultResources();
        }

        String channelId = null;
        NotificationChannel channel = null;

        // Below 8.0, channelId and channel stay null, so the helper gets no channel there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = spec.text;
            channel = spec.channel;
        }

        int smallResId = spec.notifyId;

        Bitmap large = null;

        // A null picture gives big text. The large icon is then taken from iconBitmap, else
        // the app icon, else the spec.style resource.
        if (picture == null) {
            if (iconBitmap != null) {
                large = iconBitmap;
            } else {
                // A spec.style of 0 selects the app's own icon; any other value is decoded as a
                // drawable resource id.
                if (spec.style == 0) {    //如果是默认大图
                    try {
                        PackageManager packageManager = ctx.getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), 0);
                        Drawable icon = applicationInfo.loadIcon(packageManager);
                        // Only a BitmapDrawable can be unwrapped. Any other icon type makes the
                        // cast throw, and the catch below then leaves large as null.
                        large = ((BitmapDrawable) icon).getBitmap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    large = BitmapFactory.decodeResource(ctx.getResources(), spec.style);
                }
            }
            NotificationHelper.showBigText(ctx, type, title, text, smallResId, large, title, createClickIntent(ctx, push, id), channelId, channel);
        } else {
            // iconBitmap may be null here, when the second load failed or was skipped.
            NotificationHelper.showBigPicture(ctx, type, picture, title, text, smallResId, iconBitmap, title, createClickIntent(ctx, push, id), channelId, channel);
        }

    }

    /**
     * Shows the big-text layout with no network load. The large icon is always decoded from
     * spec.style, with no app-icon case for 0. The text is the sub-title alone, without the
     * fallback to the description that sendNotification uses.
     */
    private static void sendWithResourceIcon(Context ctx, PushSettings push, String id) {
        int type = push.getMessageType();

        PushResourceProvider provider = PushResourceRegistry.getProvider();
        ChannelSpec spec = null;
        if (provider != null) {
            spec = provider.getNotifyResources(type);
        }

        if (spec == null) {
            spec = createDefaultResources();
        }

        int resIcon = spec.notifyId;

        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), spec.style);

        String channelId = null;
        NotificationChannel channel = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = spec.text;
            channel = spec.channel;
        }

        String title = push.getTitle();
        NotificationHelper.showBigText(ctx, type, title, push.getSubTitle(), resIcon, bitmap, title, createClickIntent(ctx, push, id), channelId, channel);
    }

    /**
     * Builds the tap action: an explicit intent to PushTransferActivity that carries the message
     * id, title, type and action URI as extras.
     */
    private static PendingIntent createClickIntent(Context ctx, PushSettings push, String id) {
        Intent intent = new Intent(ctx, PushTransferActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", id);
        bundle.putString("extra_arg1", push.getTitle());
        bundle.putInt("extra_arg2", push.getMessageType());
        bundle.putString("extra_uri", push.getActionMain());
        intent.putExtras(bundle);
        // Only KitKat gets FLAG_CANCEL_CURRENT, which replaces any earlier matching PendingIntent;
        // other versions update that PendingIntent's extras in place. FLAG_IMMUTABLE is added on
        // every version.
        int flag = Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

        // The notification's id as request code gives each notification its own PendingIntent
        // and extras.
        return PendingIntent.getActivity(ctx, push.getMessageType(), intent, flag | PendingIntent.FLAG_IMMUTABLE);
    }

}
