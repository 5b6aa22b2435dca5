package com.gui;

import com.badlogic.gdx.graphics.Color;

/**
 * A particle effect read from res/particles/&lt;file&gt; (a cocos2d plist) through ParticleLoader and
 * stepped every frame; each live particle is drawn as the plist's texture. The loader flips the
 * plist's y axis, so particles are simulated with y down and drawn here at -y.
 */
public class EffectNode extends Node {
    final ParticleConfig config;
    final ParticleSystem system;
    private final ScalableImage[] images;

    public EffectNode(String file) {
        ParticleLoader loader = new ParticleLoader();
        config = loader.loadPlist(null, file, loader.resolve(file), null);
        system = new ParticleSystem(config);
        setLooping(false);
        String texture = "res/particles/" + config.textureFileName.replace(".png", "");
        images = new ScalableImage[system.maxParticles];
        for (int i = 0; i < images.length; i++) {
            images[i] = new ScalableImage(texture);
            images[i].setAnchor(0.5f, 0.5f, true);
            images[i].setVisible(false);
            addChild(images[i]);
        }
    }

    /** Looping emits until the node is removed (duration -1); otherwise for the file's duration. */
    public void setLooping(boolean looping) {
        system.duration = looping ? -1 : config.fileDuration;
    }

    @Override
    public void update(float dt) {
        system.update(dt, 0, 0);
        for (int i = 0; i < images.length; i++) {
            ScalableImage image = images[i];
            image.setVisible(i < system.aliveCount);
            if (i >= system.aliveCount) continue;
            Particle p = system.particles[i];
            image.setPosition(p.x, -p.y);
            image.setSize(p.size, p.size);
            image.setRotation(-p.rotation);
            image.setColor(Color.rgb888(p.color));
            image.setAlpha(p.color.a);
        }
    }
}
