/*
 * Holds a mesh attached to a TextureRegion: vertices as interleaved x,y pairs in 0..1 region
 * space, triangle and index arrays, a tint, a scale and an opacity. updateVertices turns those
 * local pairs into texture coordinates in transformedVertices, undoing atlas whitespace stripping
 * and rotation. setVertices must therefore run before it, and it must run again after the vertices
 * or region change. copyFrom links a sprite to another one and shares that sprite's mesh arrays.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TexturedSprite extends Sprite {
    private float[] vertices;
    private float opacity;
    private TextureRegion region;
    private float[] transformedVertices;
    private TexturedSprite parentSprite;
    private String name;
    final private Color tint = new Color(1, 1, 1, 1);
    private short[] triangles;
    private int index;
    private float scale;
    private short[] indices;

    public TexturedSprite(String name) {
        super(name);
    }

    public void setRegion(TextureRegion newRegion) {
        if (newRegion == null) throw new IllegalArgumentException("region cannot be null.");
        this.region = newRegion;
    }

    public TextureRegion getRegion() {
        // Unlike updateVertices, which maps a null region as the identity, this getter refuses a
        // missing region.
        if (region == null) throw new IllegalStateException("Region has not been set: " + this);
        return region;
    }

    public void updateVertices() {
        float[] vertices = this.vertices;
        // The output array is reallocated only when the vertex count changes, so the array
        // returned by getTransformedVertices is overwritten in place on later calls.
        if (transformedVertices == null || transformedVertices.length != vertices.length) {
            transformedVertices = new float[vertices.length];
        }
        float[] transformedVertices = this.transformedVertices;
        int vertexSize = transformedVertices.length;

        float u, v, u2, v2, width, height;
        if (region instanceof TextureAtlas.AtlasRegion) {
            u = region.getU();
            v = region.getV();
            TextureAtlas.AtlasRegion packedRegion = (TextureAtlas.AtlasRegion) region;
            // width and height start as texture pixel sizes, so pixel offsets divided by them
            // become UV distances.
            width = packedRegion.getTexture().getWidth();
            height = packedRegion.getTexture().getHeight();
            int degrees = packedRegion.degrees;
            // Each rotated branch swaps or flips local x and y and returns early so the shared
            // loop below does not overwrite its output. For 90 and 270 degrees, originalHeight
            // spans u and originalWidth spans v.
            if (degrees == 90) {
                float regionX = u - (packedRegion.originalHeight - packedRegion.offsetY - packedRegion.packedWidth) / width;
                float regionY = v - (packedRegion.originalWidth - packedRegion.offsetX - packedRegion.packedHeight) / height;
                float regionWidth = (float) packedRegion.originalHeight / width;
                float regionHeight = (float) packedRegion.originalWidth / height;
                for (int i = 0; i < vertexSize; i += 2) {
                    transformedVertices[i] = regionX + vertices[i + 1] * regionWidth;
                    transformedVertices[i + 1] = regionY + (1 - vertices[i]) * regionHeight;
                }
                return;
            } else if (degrees == 180) {
                float regionX = u - (packedRegion.originalWidth - packedRegion.offsetX - packedRegion.packedWidth) / width;
                float regionY = v - packedRegion.offsetY / height;
                float regionWidth = (float) packedRegion.originalWidth / width;
                float regionHeight = (float) packedRegion.originalHeight / height;
                for (int i = 0; i < vertexSize; i += 2) {
                    transformedVertices[i] = regionX + (1 - vertices[i]) * regionWidth;
                    transformedVertices[i + 1] = regionY + (1 - vertices[i + 1]) * regionHeight;
                }
                return;
            } else if (degrees == 270) {
                float regionX = u - packedRegion.offsetY / width;
                float regionY = v - packedRegion.offsetX / height;
                float regionWidth = (float) packedRegion.originalHeight / width;
                float regionHeight = (float) packedRegion.originalWidth / height;
                for (int i = 0; i < vertexSize; i += 2) {
                    transformedVertices[i] = regionX + (1 - vertices[i + 1]) * regionWidth;
                    transformedVertices[i + 1] = regionY + vertices[i] * regionHeight;
                }
                return;
            }
            // For unrotated atlas regions, the origin moves back by the stripped offsets so that
            // 0..1 spans the whole original image. libGDX measures offsetY from the bottom while v
            // grows downward, hence the subtraction from originalHeight. Example: a 512-wide
            // texture with u 0.25, offsetX 16 and originalWidth 128 gives u2 0.21875 and width
            // 0.25, so local x 0.5 maps to 0.34375.
            u2 = u - packedRegion.offsetX / width;
            v2 = v - (packedRegion.originalHeight - packedRegion.offsetY - packedRegion.packedHeight) / height;
            width = packedRegion.originalWidth / width;
            height = packedRegion.originalHeight / height;
        } else if (region == null) {
            // Without a region the mapping is the identity: each output pair equals its input
            // pair.
            u = 0;
            v = 0;
            width = 1;
            height = 1;
            u2 = 0;
            v2 = 0;
        } else {
            // A plain region maps 0..1 linearly across its u..u2 and v..v2 span, with u2 and v2
            // reused here to hold the origin.
            u = region.getU();
            v = region.getV();
            width = region.getU2() - u;
            height = region.getV2() - v;
            u2 = u;
            v2 = v;
        }
        for (int i = 0; i < vertexSize; i += 2) {
            transformedVertices[i] = u2 + vertices[i] * width;
            transformedVertices[i + 1] = v2 + vertices[i + 1] * height;
        }
    }

    public short[] getIndices() {
        return triangles;
    }

    public void setTriangles(short[] triangles) {
        this.triangles = triangles;
    }

    public void setVertices(float[] vertices) {
        this.vertices = vertices;
    }

    public float[] getTransformedVertices() {
        return transformedVertices;
    }

    /**
     * The same Color instance is returned each time, so changing it through the returned reference
     * changes this sprite's tint.
     */
    public Color getTint() {
        return tint;
    }

    public void setName(String newName) {
        this.name = newName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIndices(short[] indices) {
        this.indices = indices;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOpacity(float opacity){
        this.opacity=opacity;
    }
    /**
     * Array fields are assigned by reference, so this sprite shares the other's mesh data. Region,
     * tint and name are not copied, and a null argument only clears the parent link.
     */
    public void copyFrom(TexturedSprite other) {
        this.parentSprite = other;
        if (other != null) {
            this.bones=other.bones;
            this.vertexData = other.vertexData;
            this.vertices = other.vertices;
            this.triangles = other.triangles;
            this.index = other.index;
            this.vertexLength = other.vertexLength;
            this.indices = other.indices;
            this.scale = other.scale;
            this.opacity = other.opacity;
        }
    }
}
