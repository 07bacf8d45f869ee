/*
 * Abstract layer that EventBuilder and TimedEventBuilder extend; it only passes constructor
 * arguments up to BaseEvent.
 */
package app.event.builder;

import android.annotation.SuppressLint;

import app.event.BaseEvent;

@SuppressLint("LongLogTag")
public abstract class AbstractEventBuilder extends BaseEvent {

    public AbstractEventBuilder(String moduleName, int sendMode, boolean realtime, boolean persistent) {
        super(moduleName, sendMode, realtime, persistent);
    }

}
