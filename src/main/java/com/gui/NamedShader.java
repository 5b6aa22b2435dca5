package com.gui;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * A shader program with a name.
 */
public class NamedShader {
    public final ShaderProgram program;
    public final String name;

    public NamedShader(ShaderProgram program, String name) {
        this.program = program;
        this.name = name;
    }

    /** The program takes no uniforms beyond the batch's own. */
    public void bind() {
    }
}
