/*
 * Two renderers each wrap their own SpriteBatch, and both are created in the constructor. The mesh
 * renderer keeps an identity projection, so its vertices are given directly in clip space. The
 * text renderer takes the camera's combined projection at begin() and, for each draw, sets the
 * transform from a node's AffineMatrix. useMesh only binds a renderer to the pipeline, and dispose
 * frees both SpriteBatches.
 */
package com.gui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;

/**
 * The UI's render pipeline: mesh draws quads already in clip space (identity projection), text
 * draws fonts with the camera projection and a node's world matrix.
 */
public class Batch extends RenderPipeline {
    public final MeshRenderer mesh = new MeshRenderer();
    public final TextRenderer text = new TextRenderer();

    public Batch() {
        mesh.init(this);
        text.init(this);
    }

    public void useMesh(Renderer r) {
        bind(r);
    }

    public void dispose() {
        // This is the same end() that App.render calls after each frame, run here before the
        // SpriteBatches are freed.
        end();
        mesh.dispose();
        text.dispose();
    }

    /** A SpriteBatch over renderers' common calls. */
    public abstract static class SpriteRenderer implements Renderer {
        protected SpriteBatch batch;

        @Override
        public void init(RenderPipeline owner) {
            batch = new SpriteBatch();
        }

        @Override
        public void dispose() {
            batch.dispose();
        }

        @Override
        public void begin() {
            batch.begin();
        }

        @Override
        public void end() {
            batch.end();
        }

        @Override
        public void flush() {
            batch.end();
        }

        @Override
        public void render(Node node) {
            // The node is drawn with the app-wide Batch, not with this renderer's own SpriteBatch.
            node.draw(App.instance.batch);
        }

        @Override
        public void setProjection(Matrix4 projection) {
            batch.setProjectionMatrix(projection);
        }

        @Override
        public void resetStats() {
            // Only the running total is zeroed; renderCalls, which getDrawCount returns, is reset
            // by SpriteBatch itself on begin.
            batch.totalRenderCalls = 0;
        }

        @Override
        public int getRenderCalls() {
            return batch.totalRenderCalls;
        }

        @Override
        public int getDrawCount() {
            return batch.renderCalls;
        }
    }

    public static class MeshRenderer extends SpriteRenderer {
        @Override
        public void init(RenderPipeline owner) {
            super.init(owner);
            // With an identity projection, x and y run from -1 to 1 across the viewport, so a
            // corner at (0, 0) lands at its centre.
            batch.setProjectionMatrix(new Matrix4());
        }

        /** Draws n vertex floats (x, y, colour, u, v per corner) with the given blend factors. */
        public void render(Texture texture, int mode, int src, int dst, float[] vertices, int n) {
            // SpriteBatch flushes pending quads on setBlendFunction, so the call is skipped when
            // the factors already match; a quad is 20 floats.
            if (batch.getBlendSrcFunc() != src || batch.getBlendDstFunc() != dst) batch.setBlendFunction(src, dst);
            batch.draw(texture, vertices, 0, n);
        }
    }

    public static class TextRenderer extends SpriteRenderer {
        private final Matrix4 transform = new Matrix4();
        private final Affine2 affine = new Affine2();

        @Override
        public void begin() {
            // The projection is set before begin so that it holds for the whole pass.
            batch.setProjectionMatrix(App.camera.combined);
            super.begin();
        }

        public void draw(BitmapFont font, String text, AffineMatrix m, float x, float y, float width, int align) {
            // This fills Affine2 so that (x, y) maps to (a*x + c*y + tx, b*x + d*y + ty); with a =
            // d = 1 and tx = 10, text shifts 10 units right.
            affine.m00 = m.a;
            affine.m10 = m.b;
            affine.m01 = m.c;
            affine.m11 = m.d;
            affine.m02 = m.tx;
            affine.m12 = m.ty;
            batch.setTransformMatrix(transform.set(affine));
            font.draw(batch, text, x, y, width, align, false);
        }
    }
}
