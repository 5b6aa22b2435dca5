package com.gui;

/**
 * The effect node as SoldierManager names it.
 */
public class ParticleEffect extends EffectNode {
    public ParticleEffect(String file) {
        super(file);
    }
}
