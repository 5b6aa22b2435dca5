/*
 * Draws Spine skeleton nodes for a RenderPipeline using one PolygonSpriteBatch and a
 * SkeletonDrawer. init must run first: it links the renderer to its owner and builds the batch and
 * the default shader, which dispose later releases. Between begin and end or flush, render binds
 * this renderer on the owner, switches the batch shader only when a node needs a different one,
 * and draws the node's render data. Draw-call counters can be read and reset for stats.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

public class SpineRenderer implements com.gui.RenderPipeline.Renderer {
    private com.gui.RenderPipeline owner;
    PolygonSpriteBatch batch;
    SkeletonDrawer skeletonRenderer;
    com.gui.NamedShader currentShader;
    com.gui.NamedShader defaultShader;

    @Override
    public void init(com.gui.RenderPipeline owner) {
        this.owner = owner;
        // Registers this on the owner, which keeps a reference to it as its renderer.
        owner.renderer = this;
        this.defaultShader = new com.gui.NamedShader(SpriteBatch.createDefaultShader(), "spine_default");
        this.batch = new PolygonSpriteBatch(1000);
        this.batch.enableBlending();
        this.skeletonRenderer = new SkeletonDrawer();
        this.skeletonRenderer.setPremultipliedAlpha(false);
    }

    @Override
    public void dispose() {
        this.batch.dispose();
        // Only the default shader program is disposed; node custom shaders are not disposed here.
        this.defaultShader.program.dispose();
        this.batch = null;
        this.skeletonRenderer = null;
        this.owner = null;
    }

    @Override
    public void begin() {
        this.batch.begin();
    }

    @Override
    public void end() {
        this.batch.end();
        // Clearing the cached shader makes the next render set and bind its shader again, even if
        // it is the same one.
        this.currentShader = null;
    }

    @Override
    public void flush() {
        this.batch.end();
        this.currentShader = null;
    }

    @Override
    public void render(com.gui.Node node) {
        // Only SpineNode nodes may be passed; anything else throws ClassCastException.
        SpineNode spineNode = (SpineNode) node;
        this.owner.bind(this);
        com.gui.NamedShader shader;
        if (spineNode.customShader == null) {
            shader = this.defaultShader;
        } else {
            shader = spineNode.customShader;
        }

        // Comparing by reference skips setShader when consecutive nodes share a shader; a libGDX
        // batch flushes on a shader change, so nodes grouped by shader need fewer draw calls.
        if (this.currentShader != shader) {
            this.currentShader = shader;
            this.batch.setShader(shader.program);
            shader.bind();
        }

        this.skeletonRenderer.draw(this.batch, spineNode.renderData);
    }

    @Override
    public void setProjection(Matrix4 projection) {
        this.batch.setProjectionMatrix(projection);
    }

    @Override
    public void resetStats() {
        // Zeroes both counters read by getRenderCalls and getDrawCount.
        this.batch.totalRenderCalls = 0;
        this.skeletonRenderer.drawCount = 0;
    }

    @Override
    public int getRenderCalls() {
        return this.batch.totalRenderCalls;
    }

    @Override
    public int getDrawCount() {
        return this.skeletonRenderer.drawCount;
    }
}
