package unnamed;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Spine's SkeletonRenderer, counting the skeletons it draws for SpineRenderer's stats.
 */
public class SkeletonDrawer extends SkeletonRenderer {
    public int drawCount;

    @Override
    public void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
        drawCount++;
        super.draw(batch, skeleton);
    }
}
