package unnamed;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

/**
 * Spine's AnimationStateListener under the names CaveScene uses. The entry arrives as an
 * EventType whose text is the animation name.
 */
public class SpineAnimation {

    public interface EventListener extends AnimationState.AnimationStateListener {
        void onStart(EventType type);

        void onEvent(EventType type);

        void onFinish(EventType type);

        void onStop(EventType type);

        void onProgress(EventType event, EventData data);

        void onCancel(EventType type);

        @Override
        default void start(AnimationState.TrackEntry entry) {
            onStart(new EventType(entry));
        }

        @Override
        default void interrupt(AnimationState.TrackEntry entry) {
            onCancel(new EventType(entry));
        }

        @Override
        default void end(AnimationState.TrackEntry entry) {
            onStop(new EventType(entry));
        }

        @Override
        default void dispose(AnimationState.TrackEntry entry) {
        }

        @Override
        default void complete(AnimationState.TrackEntry entry) {
            onFinish(new EventType(entry));
        }

        @Override
        default void event(AnimationState.TrackEntry entry, Event event) {
            onEvent(new EventType(entry));
            onProgress(new EventType(entry), new EventData(event));
        }
    }

    public static class EventType {
        public final AnimationState.TrackEntry entry;

        public EventType(AnimationState.TrackEntry entry) {
            this.entry = entry;
        }

        @Override
        public String toString() {
            return entry.toString();
        }
    }
}
