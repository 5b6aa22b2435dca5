package com.gui;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * A shader program. SpineRenderer names it, but nothing reads the name, so it is not kept.
 */
public class NamedShader {
    public final ShaderProgram program;

    public NamedShader(ShaderProgram program, String name) {
        this.program = program;
    }

    /** The program takes no uniforms beyond the batch's own. */
    public void bind() {
    }
}
