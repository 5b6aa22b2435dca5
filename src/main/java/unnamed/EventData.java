package unnamed;

import com.esotericsoftware.spine.Event;

/**
 * A spine key event as CaveScene's listener receives it; its text is the event name.
 */
public class EventData {
    public final Event event;

    public EventData(Event event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return event.toString();
    }
}
