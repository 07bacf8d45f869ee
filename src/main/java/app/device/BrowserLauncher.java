package app.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web link (a push card's link) in the device's browser, from any context.
 */
public final class BrowserLauncher {
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets an application or service context start the activity. With no app for the
        // link, startActivity throws to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
