package com.gui;

/**
 * Gravity-mode settings (emitterType 0): particles fly off at speed and are pulled by gravity and
 * by radial and tangential acceleration.
 */
public class GravityConfig {
   public float gravityX;
   public float gravityY;
   public float speed;
   public float speedVariance;
   public float radialAccel;
   public float radialAccelVariance;
   public float tangentialAccel;
   public float tangentialAccelVariance;

   public GravityConfig(ParticleConfig config) {
      this.gravityX = config.gravityX;
      this.gravityY = config.gravityY;
      this.speed = config.speed;
      this.speedVariance = config.speedVariance;
      this.radialAccel = config.radialAccel;
      this.radialAccelVariance = config.radialAccelVariance;
      this.tangentialAccel = config.tangentialAccel;
      this.tangentialAccelVariance = config.tangentialAccelVariance;
   }
}
