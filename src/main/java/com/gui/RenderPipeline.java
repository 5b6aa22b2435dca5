package com.gui;

import com.badlogic.gdx.math.Matrix4;

/**
 * Draws a frame through several renderers, one active at a time: binding another renderer
 * flushes the active one first.
 */
public class RenderPipeline {
    /** Set by SpineRenderer.init; nothing reads it. */
    public Renderer renderer;
    private Renderer active;

    public void bind(Renderer r) {
        if (active != r) {
            if (active != null) active.flush();
            active = r;
            r.begin();
        }
    }

    public void flush() {
        if (active != null) {
            active.flush();
            active = null;
        }
    }

    public void end() {
        if (active != null) {
            active.end();
            active = null;
        }
    }

    public interface Renderer {
        void init(RenderPipeline owner);

        void dispose();

        void begin();

        void end();

        void flush();

        void render(Node node);

        void setProjection(Matrix4 projection);

        void resetStats();

        int getRenderCalls();

        int getDrawCount();
    }
}
