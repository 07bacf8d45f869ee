/*
 * Serializes one module's events into a table vector. Each event becomes a record of name, value,
 * time, network type, versions, channel and module; the records are then wrapped in a root table.
 */
package analytics.upload;

import app.buffers.TableBuilder;
import app.tables.IntFieldBuilder;
import app.tables.LongRecordBuilder;
import org.alex.analytics.biz.core.domain.AppEvent;

import java.util.List;

public class EventsPayload extends PayloadRequest {

    private List<AppEvent> events;
    private String name;

    public EventsPayload(String name, List<AppEvent> events) {
        this.events = events;
        this.name = name;
    }

    @Override
    protected void buildPayload(TableBuilder builder) {
        // With no events, the method returns without finishing the builder.
        if (null == events) {
            return;
        }
        int eventCount = events.size();
        int[] positions = new int[eventCount];
        for (int i = 0; i < eventCount; i++) {
            AppEvent event = events.get(i);

            // The numeric event name is stored as its decimal string; for example, 42 becomes
            // "42".
            int eventName = event.getEventName();
            long eventTime = event.getEventTime();
            byte networkType = (byte) event.getNetworkType();
            int eventValue = builder.createString(event.getEventValue());

            positions[i] = LongRecordBuilder.createTable(builder,
                    builder.createString(String.valueOf(eventName)),
                    eventValue,
                    eventTime,
                    networkType,
                    0,
                    builder.createString(""),
                    event.getVersionCode(),
                    builder.createString(event.getVersionName()),
                    builder.createString(event.getChannelId()),
                    builder.createString(event.getModuleName()),
                    builder.createString("4"));
        }
        // The record offsets become a vector, and a root table holding that vector finishes the
        // builder.
        int end = IntFieldBuilder.createTable(builder, IntFieldBuilder.createVector(builder, positions));
        builder.finish(end);
    }

    @Override
    public final String getName() {
        return name;
    }

}
