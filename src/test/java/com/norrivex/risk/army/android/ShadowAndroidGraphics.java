package com.norrivex.risk.army.android;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GPU stand-in under Robolectric, which has no EGL: libGDX's check for OpenGL ES 2.0 answers
 * true (GL rendering does not run). Frames get a fixed delta, so game time does not hang on the
 * machine's speed.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected float getDeltaTime() {
        return 1 / 30f;
    }
}
