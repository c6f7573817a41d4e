// Stand-in for cn.jiguang.analytics.android.api.CountEvent (JAnalytics SDK): a counted event.
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {
    public CountEvent(String eventId) {
        super("count", eventId);
    }
}
