package com.gui;

/**
 * Radius-mode settings (emitterType 1): particles circle the emitter, the radius going from
 * maxRadius to minRadius over their life.
 */
public class DataModel {
   public float maxRadius;
   public float maxRadiusVariance;
   public float minRadius;

   public DataModel(ParticleConfig config) {
      this.maxRadius = config.maxRadius;
      this.maxRadiusVariance = config.maxRadiusVariance;
      this.minRadius = config.minRadius;
   }
}
