// Stand-in for the event base of the JAnalytics SDK (cn.jiguang.analytics.android.api): an event name
// with key/value attributes.
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Event {
    private final String type;
    private final String name;
    private final Map<String, String> extra = new LinkedHashMap<>();

    Event(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public Event addKeyValue(String key, String value) {
        extra.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return type + " " + name + " " + extra;
    }
}
