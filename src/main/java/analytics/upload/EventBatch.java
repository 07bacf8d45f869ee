/*
 * Groups a list of events and an optional extras bundle into upload payloads. The constructor sets
 * a one-byte flag from what is present. getPayloads builds the payload list once, on first use:
 * one EventsPayload for each module name, then one StatesPayload for the extras.
 * needsEncryptedHeader checks the payload names against a stored setting.
 */
package analytics.upload;

import android.os.Bundle;

import app.stats2.StatsStore;
import org.alex.analytics.AnalyticsConstants;
import org.alex.analytics.biz.core.domain.AppEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBatch implements UploadBatch {

    private final List<AppEvent> events;
    private String name;
    private int type;
    private Bundle extras;
    /**
     * 0 when both events and extras are empty or null, 1 when any events exist, and 2 when only
     * extras exist.
     */
    private byte flags = 0;
    /**
     * Built by the first getPayloads call; every later call returns the same list.
     */
    private ArrayList<BaseRequest> payloads;

    public EventBatch(List<AppEvent> events, Bundle extras, String name, int type) {
        super();
        this.events = events;
        this.extras = extras;
        this.name = name;
        this.type = type;
        boolean hasEvents = this.events != null && !this.events.isEmpty();
        boolean hasExtras = this.extras != null && !this.extras.isEmpty();
        if (hasEvents || hasExtras) {
            flags = hasEvents ? (byte) 0x1 : (byte) 0x2;
        }
    }

    @Override
    public void notifyUpload() {
    }

    /**
     * Returns true only when the extended-parameters setting is on and at least one payload name
     * passes StatsStore.isPromptShown. The loop checks every name and does not stop early.
     */
    @Override
    public boolean needsEncryptedHeader() {
        boolean needed = false;
        List<BaseRequest> requests = getPayloads();
        int requestCount = requests.size();
        if (AnalyticsConstants.ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS.getBooleanValue()) {
            for (int i = 0; i < requestCount; i++) {
                BaseRequest request = requests.get(i);
                needed |= StatsStore.isPromptShown(request.getName());
            }
        }
        return needed;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public byte getFlags() {
        return flags;
    }

    @Override
    public List<BaseRequest> getPayloads() {
        if (payloads == null) {
            payloads = new ArrayList<BaseRequest>();

            if (events != null && !events.isEmpty()) {
                // Because of the HashMap, the order of modules in the payload list is unspecified,
                // and a null module name forms its own group.
                HashMap<String, List<AppEvent>> eventGroups = new HashMap<String, List<AppEvent>>();
                for (AppEvent event : events) {
                    String moduleName = event.getModuleName();
                    List<AppEvent> group = eventGroups.get(moduleName);
                    if (group == null) {
                        group = new ArrayList<AppEvent>();
                        eventGroups.put(moduleName, group);
                    }
                    group.add(event);
                }
                Set<Map.Entry<String, List<AppEvent>>> entries = eventGroups.entrySet();
                for (Map.Entry<String, List<AppEvent>> entry : entries) {
                    payloads.add(new EventsPayload(entry.getKey(), entry.getValue()));
                }
            }

            if (extras != null && !extras.isEmpty()) {
                // The extras payload always comes after all event payloads.
                payloads.add(new StatesPayload(extras));
            }
        }
        return payloads;
    }
}
