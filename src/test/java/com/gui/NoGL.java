package com.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test stand-in for the GPU under HeadlessApplication: a GL20 that does nothing, hands out object
 * ids, and reports every shader compiled and every program linked, so SpriteBatch, ShaderProgram
 * and Texture can be made. Pixels are not drawn.
 */
public final class NoGL {
    private NoGL() {
    }

    public static void install() {
        AtomicInteger ids = new AtomicInteger();
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, m, args) -> {
            String name = m.getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            if (name.equals("glGetIntegerv")) {
                ((IntBuffer) args[1]).put(0, 4096);
                return null;
            }
            Class<?> r = m.getReturnType();
            if (r == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? ids.incrementAndGet() : 0;
            if (r == boolean.class) return false;
            if (r == float.class) return 0f;
            if (r == String.class) return name.equals("glGetString") ? "NoGL" : "";
            if (name.equals("hashCode")) return System.identityHashCode(proxy);
            if (name.equals("equals")) return proxy == args[0];
            return null;
        });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }
}
