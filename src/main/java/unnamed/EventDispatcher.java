/*
 * Fans events out, in registration order, to the listeners whose matches(id, name) accepts them.
 * Each instance starts with a DefaultEventListener, then takes every listener waiting in the
 * static pendingListeners list and empties it, so those listeners join only the first dispatcher
 * built afterwards.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventDispatcher {
    List<EventListener> listeners = new ArrayList<>();
    static List<EventListener> pendingListeners = new ArrayList<>();

    public EventDispatcher(SdkEnvironment s) {
        addListener(new DefaultEventListener(s));

        // addAll goes around addListener, so the null and duplicate checks are not applied to
        // pending listeners.
        listeners.addAll(pendingListeners);
        pendingListeners.clear();
    }

    // 添加 eventlistener
    public void addListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        // contains compares with equals, so a listener equal to one already held is not added
        // again.
        if (listeners.contains(listener)) {//如果存在则不去添加
            return;
        }
        listeners.add(listener);
    }

    public void dispatchStart(BaseEvent event) {
        int id = event.getId();
        String name = event.getName();
        for (EventListener v : listeners) {
            if (v.matches(id, name)) {//事件 id 的匹配，和 name的匹配
                v.onStart(event);
            }
        }
    }

    public void dispatchEnd(BaseEvent event) {
        int id = event.getId();
        String name = event.getName();
        for (EventListener v : listeners) {
            if (v.matches(id, name)) {
                v.onEnd(event);
            }
        }
    }

    // 从 json 中取出 src 和 event 来匹配监听者
    public void dispatchJson(JsonEvent event) {
        JSONObject base = event.getPayload();
        if (base == null) {
            return;
        }
        // Payloads with a zero or missing src, or an empty or missing event name, are dropped
        // before any listener is asked.
        int id = base.optInt("src", 0);
        String name = base.optString("event", "");
        if (id == 0 || TextUtils.isEmpty(name)) {
            return;
        }
        for (EventListener v : listeners) {
            if (v.matches(id, name)) {
                v.onJson(event, base);
            }
        }
    }
}
