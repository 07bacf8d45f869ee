package app.analytics

import android.os.Handler
import android.os.Looper
import android.os.Message
import org.cloud.library.CloudService

/** Runs the cloud sync on message 1 (SyncManager.dispatchEvent, TickReceiver). */
class TickHandler private constructor(looper: Looper) : Handler(looper) {
    companion object {
        @JvmStatic
        fun create(looper: Looper) = TickHandler(looper)
    }

    override fun handleMessage(msg: Message) {
        // Other message codes are ignored.
        if (msg.what == 1) CloudService.start()
    }
}

/** Asks the handler for a sync on each broadcast it is registered for. */
class TickReceiver(private val handler: TickHandler) : android.content.BroadcastReceiver() {
    override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
        // This runs on the receiver's thread. The sync itself runs on the handler's looper.
        handler.sendEmptyMessage(1)
    }
}
