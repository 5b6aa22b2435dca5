package unnamed;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

/**
 * Spine's AnimationStateListener under the names MinerSprite uses. The entry arrives as an
 * AnimationEvent whose text is the animation name.
 */
public class SpineState {

    public interface AnimationListener extends AnimationState.AnimationStateListener {
        void onStart(AnimationEvent event);

        void onEnd(AnimationEvent event);

        void onComplete(AnimationEvent event);

        void onDispose(AnimationEvent event);

        void onInterrupt(AnimationEvent event);

        void onEvent(AnimationEvent event, TrackEvent trackEvent);

        @Override
        default void start(AnimationState.TrackEntry entry) {
            onStart(new AnimationEvent(entry));
        }

        @Override
        default void interrupt(AnimationState.TrackEntry entry) {
            onInterrupt(new AnimationEvent(entry));
        }

        @Override
        default void end(AnimationState.TrackEntry entry) {
            onEnd(new AnimationEvent(entry));
        }

        @Override
        default void dispose(AnimationState.TrackEntry entry) {
            onDispose(new AnimationEvent(entry));
        }

        @Override
        default void complete(AnimationState.TrackEntry entry) {
            onComplete(new AnimationEvent(entry));
        }

        @Override
        default void event(AnimationState.TrackEntry entry, Event event) {
            onEvent(new AnimationEvent(entry), new TrackEvent(event));
        }
    }

    public static class AnimationEvent {
        public final AnimationState.TrackEntry entry;

        public AnimationEvent(AnimationState.TrackEntry entry) {
            this.entry = entry;
        }

        @Override
        public String toString() {
            return entry.toString();
        }
    }
}
