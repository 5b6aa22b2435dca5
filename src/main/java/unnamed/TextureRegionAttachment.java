/*
 * Holds a textured quad attachment. setRegion chooses the texture region and fills four uv pairs.
 * updateVertices turns width, height, atlas trim, scale, rotation and position into four cached
 * corner points. writeVertices maps those corners through a bone's world transform into a caller's
 * vertex array. It reads only the cache, so updateVertices must run again after the geometry
 * setters or setRegion change anything.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.attachments.Attachment;

public class TextureRegionAttachment extends Attachment {
    private TextureRegion region;
    private String regionName;

    private float x, y, scaleX = 1, scaleY = 1, rotation, width, height;
    /**
     * Holds four uv pairs; pair k goes with the k-th corner that writeVertices emits.
     */
    private final float[] uvs = new float[8];
    /**
     * Corner cache in attachment space, filled by updateVertices in the order bottom-left,
     * top-left, top-right, bottom-right (before rotation).
     */
    private final float[] worldVertices = new float[8];
    private final Color tint = new Color(1, 1, 1, 1);

    public TextureRegionAttachment (String name) {
        super(name);
    }

    /**
     * Starts from a box centred on the origin; e.g. width 100 and height 50 give x −50..50 and y
     * −25..25.
     */
    public void updateVertices () {
        float width = this.getWidth();
        float height = this.getHeight();
        float localX2 = width / 2;
        float localY2 = height / 2;
        float localX = -localX2;
        float localY = -localY2;
        // For atlas regions with stripped whitespace, each edge moves in by its stripped margin as
        // a fraction of the original size, and a rotated region swaps packed width and height.
        // Example: original width 100, offsetX 10, packedWidth 80, width 100 gives localX −40 and
        // localX2 40.
        if (this.region instanceof TextureAtlas.AtlasRegion) {
            TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion)this.region;
            localX += region.offsetX / region.originalWidth * width;
            localY += region.offsetY / region.originalHeight * height;
            if (region.rotate) {
                localX2 -= (region.originalWidth - region.offsetX - region.packedHeight) / region.originalWidth * width;
                localY2 -= (region.originalHeight - region.offsetY - region.packedWidth) / region.originalHeight * height;
            }
            else {
                localX2 -= (region.originalWidth - region.offsetX - region.packedWidth) / region.originalWidth * width;
                localY2 -= (region.originalHeight - region.offsetY - region.packedHeight) / region.originalHeight * height;
            }
        }

        // Scale is applied after the trim and before rotation.
        float locScaleX = this.getScaleX();
        float locScaleY = this.getScaleY();
        localX *= locScaleX;
        localY *= locScaleY;
        localX2 *= locScaleX;
        localY2 *= locScaleY;

        float radians = this.getRotation() * MathUtils.degreesToRadians;
        float cos = (float)Math.cos(radians);
        float sin = (float)Math.sin(radians);
        float x = this.getX(), y = this.getY();

        // The rotation terms are computed once each, with the position added to the cos terms, so
        // each corner below needs one subtraction and one addition.
        float localXCos = localX * cos + x;
        float localXSin = localX * sin;
        float localYCos = localY * cos + y;
        float localYSin = localY * sin;
        float localX2Cos = localX2 * cos + x;
        float localX2Sin = localX2 * sin;
        float localY2Cos = localY2 * cos + y;
        float localY2Sin = localY2 * sin;

        float[] worldVertices = this.worldVertices;
        worldVertices[0] = localXCos - localYSin;
        worldVertices[1] = localYCos + localXSin;
        worldVertices[2] = localXCos - localY2Sin;
        worldVertices[3] = localY2Cos + localXSin;
        worldVertices[4] = localX2Cos - localY2Sin;
        worldVertices[5] = localY2Cos + localX2Sin;
        worldVertices[6] = localX2Cos - localYSin;
        worldVertices[7] = localYCos + localX2Sin;
    }

    /**
     * For rotated atlas regions the uv list is shifted by one corner, which turns the texture 90
     * degrees on the quad. The corner cache is not refreshed here.
     */
    public void setRegion (TextureRegion region) {
        if (region == null) throw new IllegalArgumentException("region cannot be null.");
        this.region = region;
        float[] uvs = this.uvs;
        if (region instanceof TextureAtlas.AtlasRegion && ((TextureAtlas.AtlasRegion)region).rotate) {
            uvs[4] = region.getU();
            uvs[5] = region.getV2();
            uvs[6] = region.getU();
            uvs[7] = region.getV();
            uvs[0] = region.getU2();
            uvs[1] = region.getV();
            uvs[2] = region.getU2();
            uvs[3] = region.getV2();
        } else {
            uvs[2] = region.getU();
            uvs[3] = region.getV2();
            uvs[4] = region.getU();
            uvs[5] = region.getV();
            uvs[6] = region.getU2();
            uvs[7] = region.getV();
            uvs[0] = region.getU2();
            uvs[1] = region.getV2();
        }
    }

    /**
     * Throws instead of returning null, so the renderer's texture lookup fails with this message
     * when no region was set.
     */
    public TextureRegion getRegion () {
        if (region == null) throw new IllegalStateException("Region has not been set: " + this);
        return region;
    }

    /**
     * Applies the bone's 2×2 world matrix (a b / c d) plus its world position to each cached
     * corner, e.g. an identity bone at (10,20) maps (−50,−25) to (−40,−5). Corners are emitted
     * bottom-right, bottom-left, top-left, top-right, matching the uv order and the renderer's two
     * triangles. Only x and y are written at each stride step.
     */
    public void writeVertices (Bone slotBone, float[] vertices, int offset, int stride) {
        float[] worldVertices = this.worldVertices;
        float x = slotBone.getWorldX(), y = slotBone.getWorldY();
        float a = slotBone.getA(), b = slotBone.getB(), c = slotBone.getC(), d = slotBone.getD();
        float offsetX, offsetY;
        offsetX = worldVertices[6]; offsetY = worldVertices[7];
        vertices[offset] = offsetX * a + offsetY * b + x;
        vertices[offset + 1] = offsetX * c + offsetY * d + y;
        offset += stride;
        offsetX = worldVertices[0]; offsetY = worldVertices[1];
        vertices[offset] = offsetX * a + offsetY * b + x;
        vertices[offset + 1] = offsetX * c + offsetY * d + y;
        offset += stride;
        offsetX = worldVertices[2]; offsetY = worldVertices[3];
        vertices[offset] = offsetX * a + offsetY * b + x;
        vertices[offset + 1] = offsetX * c + offsetY * d + y;
        offset += stride;
        offsetX = worldVertices[4]; offsetY = worldVertices[5];
        vertices[offset] = offsetX * a + offsetY * b + x;
        vertices[offset + 1] = offsetX * c + offsetY * d + y;
    }

    /**
     * Returns the field itself, so callers see later setRegion changes.
     */
    public float[] getUvs () {
        return uvs;
    }

    public float getX () {
        return x;
    }

    public void setX (float x) {
        this.x = x;
    }

    public float getY () {
        return y;
    }

    public void setY (float y) {
        this.y = y;
    }

    public float getScaleX () {
        return scaleX;
    }

    public void setScaleX (float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY () {
        return scaleY;
    }

    public void setScaleY (float scaleY) {
        this.scaleY = scaleY;
    }

    public float getRotation () {
        return rotation;
    }

    public void setRotation (float rotation) {
        this.rotation = rotation;
    }

    public float getWidth () {
        return width;
    }

    public void setWidth (float width) {
        this.width = width;
    }

    public float getHeight () {
        return height;
    }

    public void setHeight (float height) {
        this.height = height;
    }

    /**
     * Returns the field itself; changing it alters the tint used by later draws.
     */
    public Color getTint () {
        return tint;
    }

    public void setRegionName (String regionName) {
        this.regionName = regionName;
    }
    
}
