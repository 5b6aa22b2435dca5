package unnamed;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

/**
 * Spine's AnimationStateListener under the names MonsterNode uses. The entry arrives as an Entry
 * whose text is the animation name.
 */
public class AnimationEvents {

    public interface Listener extends AnimationState.AnimationStateListener {
        void onStart(Entry entry);

        void onInterrupt(Entry entry);

        void onEnd(Entry entry);

        void onComplete(Entry entry);

        void onEvent(Entry entry, AnimationEvent event);

        void onDispose(Entry entry);

        @Override
        default void start(AnimationState.TrackEntry entry) {
            onStart(new Entry(entry));
        }

        @Override
        default void interrupt(AnimationState.TrackEntry entry) {
            onInterrupt(new Entry(entry));
        }

        @Override
        default void end(AnimationState.TrackEntry entry) {
            onEnd(new Entry(entry));
        }

        @Override
        default void dispose(AnimationState.TrackEntry entry) {
            onDispose(new Entry(entry));
        }

        @Override
        default void complete(AnimationState.TrackEntry entry) {
            onComplete(new Entry(entry));
        }

        @Override
        default void event(AnimationState.TrackEntry entry, Event event) {
            onEvent(new Entry(entry), new AnimationEvent(event));
        }
    }

    public static class Entry {
        public final AnimationState.TrackEntry entry;

        public Entry(AnimationState.TrackEntry entry) {
            this.entry = entry;
        }

        @Override
        public String toString() {
            return entry.toString();
        }
    }
}
