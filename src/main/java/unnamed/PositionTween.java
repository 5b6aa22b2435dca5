/*
 * Moves the listener node by a fixed offset. onStart records the node's position as the origin,
 * and updateByProgress places it at origin plus delta times progress: p = 0 is the start and p = 1
 * the end. For example, delta y of -800 at p = 0.5 puts the node 400 below the origin. moveBy must
 * set the delta before progress runs.
 */
package unnamed;

public class PositionTween extends TweenAction {

	float startX = 0;
	float startY = 0;
	float originX = 0;
	float originY = 0;
	float deltaX = 0;
	float deltaY = 0;

	@Override
	public void onStart() {
		originX = this.listener.getX();
		originY = this.listener.getY();
	}

	@Override
	public NodeAction moveBy(float deltaX, float deltaY) {
		// Also stores the end point; applyPosition resets the node to the origin and recomputes
		// that point.
		this.startX = this.originX + deltaX;
		this.startY = this.originY + deltaY;

		this.deltaX = deltaX;
		this.deltaY = deltaY;
		return this;
	}

	@Override
	public void applyPosition() {
		this.listener.setPosition(this.originX, this.originY);
		this.startX = this.originX + this.deltaX;
		this.startY = this.originY + this.deltaY;
	}

	@Override
	protected void updateByProgress(float p) {
		float nx = this.originX + this.deltaX * p;
		float ny = this.originY + this.deltaY * p;
		this.listener.setPosition(nx, ny);
	}


}
