package com.gui;

/**
 * Radius-mode settings (emitterType 1): particles circle the emitter, the radius going from
 * maxRadius to minRadius over their life.
 */
public class RadialConfig {
   public float maxRadius;
   public float maxRadiusVariance;
   public float minRadius;

   public RadialConfig(ParticleConfig config) {
      this.maxRadius = config.maxRadius;
      this.maxRadiusVariance = config.maxRadiusVariance;
      this.minRadius = config.minRadius;
   }
}
