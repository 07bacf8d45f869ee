package com.lachesis.common;

import android.os.Bundle;

/** Takes what the daemon's services log: an event id and its parameters. */
public interface AlexListener {
    /**
     * Called from the daemon's service and job callbacks, e.g. with EVENT_SERVICE_START.
     */
    void log(int eventId, Bundle args);
}
