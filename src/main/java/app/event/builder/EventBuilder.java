/*
 * Factory and reporter for untimed events. The static factories check the module name and fix AUTO
 * send mode, non-realtime and persistent. The report methods call dispatch with flag 0 and return
 * this for chaining, and build hands the same settings to a TimedEventBuilder.
 */
package app.event.builder;

import android.os.Bundle;
import android.text.TextUtils;

import analytics.core.AnalyticsManager;
import analytics.core.ThreadPools;

import org.alex.analytics.AnalyticsFactory;

public class EventBuilder extends AbstractEventBuilder {

    private EventBuilder(String moduleName, int sendMode, boolean realtime, boolean persistent) {
        super(moduleName, sendMode, realtime, persistent);
    }

    public static EventBuilder defaultEvent() {
        return create("default", false, true);
    }

    public static EventBuilder forModule(String moduleName) {
        return create(moduleName, false, true);
    }

    /**
     * TextUtils.isEmpty is true for null as well as for "", so both throw here.
     */
    private static EventBuilder create(String moduleName, boolean realtime, boolean persistent) {
        if (TextUtils.isEmpty(moduleName)) {
            throw new IllegalArgumentException("module name can not be empty");
        }
        return new EventBuilder(moduleName, AnalyticsFactory.Mode.AUTO.ordinal(), realtime, persistent);
    }

    public EventBuilder report(int eventId) {
        dispatch(eventId, null, 0);
        return this;
    }

    public EventBuilder reportWithData(int eventId, Bundle bundle) {
        dispatch(eventId, bundle, 0);
        return this;
    }

    /**
     * The new builder gets its own copy of these values, so a later setExplicitOnly on it does not
     * change this builder's sendMode.
     */
    public TimedEventBuilder build() {
        return new TimedEventBuilder(moduleName, sendMode, realtime, persistent);
    }

    /**
     * Sets the user id asynchronously; no event is sent.
     */
    public void setUserId(final String userId) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                AnalyticsManager.getInstance().setUserId(userId);
            }
        });
    }
}
