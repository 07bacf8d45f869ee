/*
 * Registers a single XrgReceiver per process for the install referrer action on the application
 * context. The static field under the class lock turns later calls into no-ops.
 */
package org.teltabex.xrg.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/** Registers the install referrer receiver once per process. */
public final class ReceiverRegistry {
    private static XrgReceiver receiver;

    private ReceiverRegistry() {
    }

    public static synchronized void register(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new XrgReceiver();
        IntentFilter filter = new IntentFilter(XrgReceiver.ACTION_INSTALL_REFERRER);
        // From API 33 a receiver's export state can be stated at registration. It is exported so
        // broadcasts sent by other apps reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }
}
