package unnamed;

import com.esotericsoftware.spine.Event;

/**
 * A spine key event as MinerSprite's listener receives it; its text is the event name.
 */
public class TrackEvent {
    public final Event event;

    public TrackEvent(Event event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return event.toString();
    }
}
