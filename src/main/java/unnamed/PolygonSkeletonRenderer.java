/*
 * Draws a skeleton's slots into a PolygonSpriteBatch in slot order. For each slot with an active
 * bone, draw builds an interleaved vertex array from a region or sprite attachment and colours it
 * with the product of skeleton, slot and tint colours. It switches the blend function when the
 * mode changes, then either clips the triangles through SkeletonClipping or draws them directly.
 * Clipping attachments open a clip region, nested skeleton attachments recurse into draw with this
 * same renderer, and an optional VertexEffect may rewrite each vertex. The scratch vectors,
 * colours and vertex buffer are fields shared by every call, nested ones included.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.NumberUtils;
import com.badlogic.gdx.utils.ShortArray;

public class PolygonSkeletonRenderer {
    /**
     * Two triangles, (0,1,2) and (2,3,0), cover the four corners that a region attachment writes.
     */
    private static final short[] QUAD_TRIANGLES = { 0, 1, 2, 2, 3, 0 };

    private VertexEffect vertexEffect;
    private boolean premultipliedAlpha;
    /**
     * Region attachments write straight into items without resizing; the initial capacity of 32
     * covers 4 vertices × 5 floats = 20. Sprite attachments resize the buffer with setSize.
     */
    private final FloatArray vertices = new FloatArray(32);
    private final SkeletonClipping clipper = new SkeletonClipping();
    private final Vector2 tempPosition = new Vector2();
    private final Vector2 tempUv = new Vector2();
    private final Color lightColorTemp = new Color();
    private final Color darkColorTemp = new Color();
    private final Color lightColorOut = new Color();
    private final Color darkColorOut = new Color();
    public int drawCount=0;

    /**
     * Throws for a null batch or skeleton; the vertex effect's begin runs before the slot loop and
     * its end runs after it.
     */
    public void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
        if (batch == null)
            throw new IllegalArgumentException("batch cannot be null.");
        if (skeleton == null)
            throw new IllegalArgumentException("skeleton cannot be null.");

        Vector2 position = tempPosition;
        Vector2 uv = tempUv;
        Color lightColorTemp = this.lightColorTemp;
        Color darkColorTemp = this.darkColorTemp;
        Color lightColorOut = this.lightColorOut;
        Color darkColorOut = this.darkColorOut;

        VertexEffect vertexEffect = this.vertexEffect;
        if (vertexEffect != null) vertexEffect.begin(skeleton);

        boolean premultipliedAlpha = this.premultipliedAlpha;
        Color skeletonColor = skeleton.color;
        float skeletonColorR = skeletonColor.r, skeletonColorG = skeletonColor.g, skeletonColorB = skeletonColor.b,
                skeletonColorA = skeletonColor.a;

        Array<Slot> slots = skeleton.slots;
        int n = slots.size;
        Color attachmentColor = null;
        BlendMode blendMode = null;

        float[] vertices = null;

        short[] triangles = null;
        float[] uvs = null;

        int verticesLength = 0;
        // A nested skeleton drawn inside an open clip region leaves that region for the outer
        // call to end.
        boolean outerClip = clipper.isClipping();

        for (int i = 0; i < n; i++) {
            Slot slot = slots.get(i);
            if (slot.bone.active) {
                // While clipping, only x and y are written (2 floats) and the clipper adds colour
                // and uv itself. Otherwise each vertex is 5 floats: x, y, packed colour, u, v.
                int vertexSize = clipper.isClipping() ? 2 : 5;
                Texture texture = null;
                Attachment attachment = slot.attachment;
                if (attachment instanceof TextureRegionAttachment) {
                    TextureRegionAttachment region = (TextureRegionAttachment)attachment;
                    // Four corners times vertexSize: 4 × 5 = 20 floats unclipped, 4 × 2 = 8 while
                    // clipping.
                    verticesLength = vertexSize << 2;
                    vertices = this.vertices.items;
                    // Writes only x and y at each stride step; colour and uv are filled in further
                    // down.
                    region.writeVertices(slot.getBone(), vertices ,0, vertexSize);
                    triangles = QUAD_TRIANGLES;
                    texture = region.getRegion().getTexture();
                    uvs = region.getUvs();
                    attachmentColor = region.getTint();
                } else if (attachment instanceof TexturedSprite) {
                    TexturedSprite spriteAttachment = (TexturedSprite) attachment;
                    int verticesCount = spriteAttachment.getVerticesLength();
                    // The attachment length counts floats in x,y pairs, so halving it gives the
                    // vertex count; e.g. 12 floats → 6 vertices → 30 floats unclipped.
                    verticesLength = (verticesCount >> 1) * vertexSize;
                    vertices = this.vertices.setSize(verticesLength);
                    spriteAttachment.computeVertices(slot, 0, verticesCount, vertices, 0, vertexSize);
                    triangles = spriteAttachment.getIndices();
                    texture = spriteAttachment.getRegion().getTexture();
                    uvs = spriteAttachment.getTransformedVertices();
                    attachmentColor = spriteAttachment.getTint();
                } else if (attachment instanceof ClippingAttachment) {
                    ClippingAttachment clip = (ClippingAttachment)attachment;
                    clipper.clipStart(slot, clip);
                    // continue also skips clipEnd(slot) below for the slot that opened the clip.
                    continue;
                }else if (attachment instanceof NestedSkeletonAttachment) {
                    NestedSkeletonAttachment nestedSkeleton = (NestedSkeletonAttachment) attachment;
                    Skeleton nestedSkeletonInstance = nestedSkeleton.getSkeleton();

                    // The nested skeleton is drawn with the same batch and renderer state. texture
                    // stays null, so nothing else is drawn for this slot. It sets its own blend
                    // functions, so the next drawn slot sets its blend function again.
                    if (nestedSkeletonInstance != null) draw(batch, nestedSkeletonInstance);
                    blendMode = null;

                }

                if (texture != null) {
                    Color slotColor = slot.getColor();
                    // Example: skeleton alpha 1 × slot 0.5 × tint 1 gives 0.5, which becomes alpha
                    // byte 127 after the int cast of 127.5.
                    float alpha = skeletonColorA * slotColor.a * attachmentColor.a;
                    // With premultiplied alpha the RGB bytes are scaled by alpha as well; e.g.
                    // alpha 0.5 with channel 1 gives 127 instead of 255.
                    float multiplier = premultipliedAlpha ? alpha * 255 : 255;
                    float alphaComponent = alpha * 255;

                    BlendMode slotBlendMode = slot.data.getBlendMode();
                    // blendMode starts null, so the first drawn slot always sets the blend
                    // function, and later slots set it only on a change. The stored mode becomes
                    // normal for premultiplied additive slots, so every such slot re-enters here
                    // and has its alpha zeroed.
                    if (slotBlendMode != blendMode) {
                        // Additive blending with premultiplied alpha is drawn as normal blending with zero alpha.
                        if (slotBlendMode == BlendMode.additive && premultipliedAlpha) {
                            slotBlendMode = BlendMode.normal;
                            alphaComponent = 0;
                        }
                        batch.setBlendFunction(slotBlendMode.getSourceBlend(premultipliedAlpha), slotBlendMode.getDestBlend());
                        blendMode = slotBlendMode;
                    }

                    // Packs the alpha, blue, green and red bytes into one float for the batch;
                    // each colour channel is the product of the skeleton, slot and tint values.
                    float color = NumberUtils.intToFloatColor(((int) alphaComponent << 24) //
                            | ((int) (skeletonColorB * slotColor.b * attachmentColor.b * multiplier) << 16) //
                            | ((int) (skeletonColorG * slotColor.g * attachmentColor.g * multiplier) << 8) //
                            | (int) (skeletonColorR * slotColor.r * attachmentColor.r * multiplier));

                    if (clipper.isClipping()) {
                        // The clipper builds full 5-float vertices with this packed colour and the
                        // attachment's uvs, plus new triangle indices.
                        clipper.clipTriangles(vertices, verticesLength, triangles, triangles.length, uvs, color, 0, false);
                        FloatArray clippedVertices = clipper.getClippedVertices();
                        ShortArray clippedTriangles = clipper.getClippedTriangles();

                        // Transform clipped vertices.
                        if (vertexEffect != null) {
                            // Clipped output is always 5 floats per vertex, hence the fixed size;
                            // the dark colour passed in is 0.
                            transformVertices(clippedVertices.items, clippedVertices.size, 5, color, 0);
                        }

                        batch.draw(texture, clippedVertices.items, 0, clippedVertices.size, clippedTriangles.items, 0, clippedTriangles.size);
                    } else {
                        // Transform vertices.
                        if (vertexEffect != null) {
                            lightColorTemp.set(NumberUtils.floatToIntColor(color));
                            darkColorTemp.set(0);
                            // v steps vertexSize floats per vertex while u steps one uv pair. The
                            // effect may change position, uv and light colour; the dark colour it
                            // returns is not stored.
                            for (int v = 0, u = 0; v < verticesLength; v += vertexSize, u += 2) {
                                position.x = vertices[v];
                                position.y = vertices[v + 1];
                                lightColorOut.set(lightColorTemp);
                                darkColorOut.set(darkColorTemp);
                                uv.x = uvs[u];
                                uv.y = uvs[u + 1];
                                vertexEffect.transform(position, uv, lightColorOut, darkColorOut);
                                vertices[v] = position.x;
                                vertices[v + 1] = position.y;
                                vertices[v + 2] = lightColorOut.toFloatBits();
                                vertices[v + 3] = uv.x;
                                vertices[v + 4] = uv.y;
                            }
                        } else {
                            // Starts at offset 2 to fill colour and uv after the x,y that the
                            // attachment wrote.
                            for (int v = 2, u = 0; v < verticesLength; v += vertexSize, u += 2) {
                                vertices[v] = color;
                                vertices[v + 1] = uvs[u];
                                vertices[v + 2] = uvs[u + 1];
                            }
                        }

                        batch.draw(texture, vertices, 0, verticesLength, triangles, 0, triangles.length);
                    }
                }
            }
            // Runs for every slot, active or not, except a slot that opened a clip, so the clipper
            // can close a region at its end slot.
            clipper.clipEnd(slot);
        }
        // Ends any clip region this call left open after the last slot.
        if (!outerClip) clipper.clipEnd();

        if (vertexEffect != null) vertexEffect.end();
    }

    /**
     * Runs the vertex effect in place over interleaved vertices. Size 5 means x, y, light, u, v;
     * any other size is read as 6 floats with a dark colour at index 3 and uv at 4–5. Every vertex
     * starts from the same light and dark colours, unpacked from the given floats.
     */
    private void transformVertices(float[] vertices, int verticesLength, int vertexSize, float lightcolorFloat, float darkcolorFloat) {
        Vector2 position = tempPosition;
        Vector2 uv = tempUv;
        Color lightColorTemp = this.lightColorTemp;
        Color darkColorTemp = this.darkColorTemp;
        Color lightColorOut = this.lightColorOut;
        Color darkColorOut = this.darkColorOut;
        VertexEffect vertexEffect = this.vertexEffect;

        lightColorTemp.set(NumberUtils.floatToIntColor(lightcolorFloat));
        darkColorTemp.set(NumberUtils.floatToIntColor(darkcolorFloat));
        if (vertexSize == 5) {
            for (int v = 0; v < verticesLength; v += vertexSize) {
                position.x = vertices[v];
                position.y = vertices[v + 1];
                uv.x = vertices[v + 3];
                uv.y = vertices[v + 4];
                lightColorOut.set(lightColorTemp);
                darkColorOut.set(darkColorTemp);
                vertexEffect.transform(position, uv, lightColorOut, darkColorOut);
                vertices[v] = position.x;
                vertices[v + 1] = position.y;
                vertices[v + 2] = lightColorOut.toFloatBits();
                vertices[v + 3] = uv.x;
                vertices[v + 4] = uv.y;
            }
        } else {
            for (int v = 0; v < verticesLength; v += vertexSize) {
                position.x = vertices[v];
                position.y = vertices[v + 1];
                uv.x = vertices[v + 4];
                uv.y = vertices[v + 5];
                lightColorOut.set(lightColorTemp);
                darkColorOut.set(darkColorTemp);
                vertexEffect.transform(position, uv, lightColorOut, darkColorOut);
                vertices[v] = position.x;
                vertices[v + 1] = position.y;
                vertices[v + 2] = lightColorOut.toFloatBits();
                vertices[v + 3] = darkColorOut.toFloatBits();
                vertices[v + 4] = uv.x;
                vertices[v + 5] = uv.y;
            }
        }
    }

    /**
     * Sets whether the rendered images use premultiplied alpha. */
    public void setPremultipliedAlpha(boolean premultipliedAlpha) {
        this.premultipliedAlpha = premultipliedAlpha;
    }

    /**
     * Hook used around a draw: begin receives the skeleton, transform edits its arguments in place
     * for each vertex, and end follows the slots. A nested skeleton's draw calls begin and end
     * again.
     */
    public interface VertexEffect {
        void begin(Skeleton skeleton);

        void transform(Vector2 position, Vector2 uv, Color light, Color dark);

        void end();
    }
}
