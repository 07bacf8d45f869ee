/*
 * Checks that UnityPlayerActivity hosts its UnityPlayer as the first content view and passes
 * lifecycle, memory-trim and key events on to it. A single activity is driven through one
 * controller, so the assertions build on each other: the player's started and paused flags are
 * checked after every lifecycle step, and its low-memory count accumulates across the trim calls.
 */
package com.gartatra.sniperb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.vqswesdk.vqswesdk.TimeTickReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void hostsThePlayerAndForwardsLifecycleMemoryAndInput() {
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume().visible();
        UnityPlayerActivity activity = controller.get();
        UnityPlayer player = activity.unityPlayer;

        ViewGroup content = activity.findViewById(android.R.id.content);
        // assertSame: the first child must be the very instance held in unityPlayer, not just a
        // view of the same type.
        assertSame(player, content.getChildAt(0));
        assertTrue(player.isFocused());
        assertTrue(player.isStarted());
        assertFalse(player.isPaused());

        boolean tickReceiver = false;
        // Scans every receiver registered on the application; the flag is set if any one of them
        // is a TimeTickReceiver whose filter includes ACTION_TIME_TICK.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            tickReceiver |= wrapper.broadcastReceiver instanceof TimeTickReceiver
                    && wrapper.intentFilter.hasAction(Intent.ACTION_TIME_TICK);
        }
        assertTrue(tickReceiver);

        // ACTION_MULTIPLE skips view dispatch; other actions go through the focused view first.
        List<KeyEvent> seenByView = new ArrayList<>();
        // Returning false never consumes the event, so the activity still passes it on to the
        // player; the listener only records what went through view dispatch.
        player.setOnKeyListener((v, keyCode, event) -> { seenByView.add(event); return false; });
        // This constructor builds an ACTION_MULTIPLE event carrying the characters "ab".
        KeyEvent multiple = new KeyEvent(0, "ab", 0, 0);
        assertTrue(activity.dispatchKeyEvent(multiple));
        assertSame(multiple, player.getLastEvent());
        assertTrue(seenByView.isEmpty());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        assertTrue(activity.dispatchKeyEvent(down));
        assertEquals(1, seenByView.size());
        assertSame(down, player.getLastEvent());

        // TRIM_MEMORY_COMPLETE is a larger constant than RUNNING_CRITICAL yet leaves the count at
        // zero, so only the critical level itself is expected to be forwarded, not every level at
        // or above it.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(0, player.getLowMemoryCount());
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(1, player.getLowMemoryCount());

        // Each transition is checked on the player right after it: pause sets paused, stop clears
        // started, and a restart must undo both.
        controller.pause();
        assertTrue(player.isPaused());
        controller.stop();
        assertFalse(player.isStarted());
        controller.start().resume();
        assertTrue(player.isStarted());
        assertFalse(player.isPaused());
        // The controller is taken through pause and stop again before destroy, keeping the normal
        // lifecycle order.
        controller.pause().stop().destroy();
        assertTrue(player.isDestroyed());
    }
}
