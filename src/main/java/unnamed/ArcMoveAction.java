/*
 * Moves the target from its start point along a path of one or more arcs over the action's
 * progress.
 */
package unnamed;

/**
 * 图片的弧线移动
 */
public class ArcMoveAction extends ViewAction {
    float height = 0,endX = 0,endY = 0,startX = 0,startY = 0,deltaX = 0,deltaY = 0;
    int bounces = 0;

    @Override
    public void onStart() {
        // The start comes from the target when the action starts, so offsets given to setPosition
        // before this are measured from zero.
        startX = target.startPoint.x;
        startY = target.startPoint.y;
    }

    /**
     * 设置终点位置
     * @param deltaX X轴的距离
     * @param deltaY Y轴的距离
     */
    @Override
    public NodeAction setPosition(float deltaX, float deltaY) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        endX = startX + deltaX;
        endY = startY + deltaY;
        return this;
    }

    /**重置*/
    @Override
    public void reset() {
        target.setPosition(startX,startY);
        endX = startX + deltaX;
        endY = startY + deltaY;
    }

    /**
     * 更新位置
     * @param progress 进度
     */
    @Override
    protected void onUpdate(float progress) {
        float iPhase = bounces * progress;
        float iProgress = iPhase - (int) iPhase;
        // Parabola peaking at height mid-bounce: bounces 2 and progress 0.25 give iProgress 0.5
        // and an offset equal to height; at progress 0.5 the offset is back to 0, and bounces 0
        // yields a straight line.
        float heightOffset = height * 4 * iProgress * (1 - iProgress);
        float y = startY + heightOffset + deltaY * progress;
        float x = startX + deltaX * progress;
        target.setPosition(x,y);
    }
}
