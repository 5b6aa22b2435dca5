package com.gui;

/**
 * A handle on a playing effect.
 */
public interface EffectHandle {
}
