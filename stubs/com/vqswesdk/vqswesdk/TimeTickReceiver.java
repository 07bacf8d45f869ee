/*
 * Stand-in for the game plugin's per-minute tick receiver (com.vqswesdk.vqswesdk.TimeTickReceiver),
 * which is not part of this program. It only counts the ticks it receives.
 */
package com.vqswesdk.vqswesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeTickReceiver extends BroadcastReceiver {
    private int ticks;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            ticks++;
        }
    }

    public int getTicks() { return ticks; }
}
