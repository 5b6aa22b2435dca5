/*
 * Pose subclass that keeps its end point in y and z; the deltas are the end point minus startX and
 * startY.
 */
package unnamed;

public class MoveTween extends Pose {
    public MoveTween() {
    }

    public MoveTween(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    protected void update() {
        this.target.set(this.startX, this.startY);
        this.deltaX = this.y - this.startX;
        this.deltaY = this.z - this.startY;
    }

    @Override
    public NodeAction set(float x, float y) {
        // The given x and y are stored in y and z, the fields update reads as the end point.
        this.y = x;
        this.z = y;
        this.deltaX = this.y - this.startX;
        this.deltaY = this.z - this.startY;
        return this;
    }
}
