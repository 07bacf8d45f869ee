/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which is not
 * part of this program. It renders nothing: it is a focusable view that keeps the state the
 * hosting activity's calls change, so that what reaches the engine can be seen.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private boolean started;
    private boolean paused = true;
    private boolean destroyed;
    private boolean windowFocus;
    private int lowMemoryCount;
    private Configuration configuration;
    private InputEvent lastEvent;

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void start() { started = true; }

    public void stop() { started = false; }

    public void pause() { paused = true; }

    public void resume() { paused = false; }

    public void destroy() {
        started = false;
        paused = true;
        destroyed = true;
    }

    /**
     * Only counts calls, unlike Unity's player, which passes low memory on to the engine.
     */
    public void lowMemory() { lowMemoryCount++; }

    public void configurationChanged(Configuration newConfig) { configuration = newConfig; }

    public void windowFocusChanged(boolean hasFocus) { windowFocus = hasFocus; }

    /** Takes the event unless the player has been destroyed. */
    public boolean injectEvent(InputEvent event) {
        if (destroyed) {
            return false;
        }
        lastEvent = event;
        return true;
    }

    public boolean isStarted() { return started; }

    public boolean isPaused() { return paused; }

    public boolean isDestroyed() { return destroyed; }

    public boolean hasPlayerWindowFocus() { return windowFocus; }

    public int getLowMemoryCount() { return lowMemoryCount; }

    public Configuration getConfiguration() { return configuration; }

    public InputEvent getLastEvent() { return lastEvent; }
}
