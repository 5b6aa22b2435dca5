package com.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

/**
 * A particle effect read from res/particles/&lt;file&gt; (a cocos2d plist). The particles are not
 * simulated: the node shows the effect's texture, startParticleSize wide, centred on its origin.
 */
public class EffectNode extends Node {
    public EffectNode(String file) {
        XmlReader.Element dict = new XmlReader().parse(Gdx.files.internal("res/particles/" + file)).getChildByName("dict");
        String texture = null;
        float size = 0;
        // Plist dict children alternate key element, value element.
        for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
            String key = dict.getChild(i).getText();
            String value = dict.getChild(i + 1).getText();
            if (key.equals("textureFileName")) texture = "res/particles/" + value.replace(".png", "");
            else if (key.equals("startParticleSize")) size = Float.parseFloat(value);
        }
        ScalableImage image = new ScalableImage(texture);
        image.setSize(size, size);
        image.setPosition(-size * 0.5f, -size * 0.5f);
        addChild(image);
    }

    /** Nothing to loop: the effect is a still image that stays until it is removed. */
    public void setLooping(boolean looping) {
    }
}
