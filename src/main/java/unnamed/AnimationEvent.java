package unnamed;

import com.esotericsoftware.spine.Event;

/**
 * A spine key event as MonsterNode's listener receives it; its text is the event name.
 */
public class AnimationEvent {
    public final Event event;

    public AnimationEvent(Event event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return event.toString();
    }
}
