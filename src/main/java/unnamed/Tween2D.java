/*
 * Position tween whose target is startX/startY. applyPosition moves the listener back to the
 * origin and recomputes the delta to the target. moveBy sets an absolute target: with origin 10,
 * moveBy(30, y) gives deltaX 20.
 */
package unnamed;

/**
 * position tween for 2 dimensional vector
 */
public class Tween2D extends PositionTween {

    public Tween2D() {
    }

    public Tween2D(float duration, float x, float y) {
        this.duration = duration;
        this.startX = x;
        this.startY = y;
    }

    @Override
    public void applyPosition() {
        listener.setPosition(originX, originY);
        deltaX = startX - originX;
        deltaY = startY - originY;
    }

    @Override
    public NodeAction moveBy(float x, float y) {
        this.startX = x;
        this.startY = y;
        deltaX = x - originX;
        deltaY = y - originY;
        return this;
    }
}
