/*
 * Runs one particle emitter on a fixed pool of Particle objects. The constructor copies a
 * ParticleConfig into fields, picks gravity or radial settings by emitter type and preallocates
 * maxParticles particles. Each update first emits new particles at a steady rate while the emitter
 * is active, then advances every alive particle and removes dead ones. Alive particles always fill
 * indices 0 to aliveCount-1, and addParticle relies on this when it reuses the slot at aliveCount.
 * Particles receive this system in init and update, so they read its settings.
 */
package com.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;

public class ParticleSystem {
   public int emitterType;
   public Color startColor;
   public Color endColor;
   public Color startColorVariance;
   public Color endColorVariance;
   public float startSize;
   public float endSize;
   public float startRotation;
   public float endRotation;
   public float duration;
   public float lifeSpan;
   public float emissionRate;
   /**
    * Cursor of the update loop over alive particles; reset to 0 on each update.
    */
   public int particleIndex;
   public int particleLimit;
   public int maxParticles;
   public Vector2 position;
   public float emitterScale;
   public float emitterAngle;
   public float startSizeVariance;
   public float emitterAngleVariance;
   public float positionVariance;
   public float spin;
   public float spinVariance;
   public float lifeSpanVariance;
   public int blendSrc;
   public int blendDst;
   public Particle[] particles;
   /**
    * Number of alive particles packed at the front of the array.
    */
   public int aliveCount;
   public GravityConfig gravityConfig;
   public RadialConfig radialConfig;
   /**
    * Cleared by stop(). While false, no new particles are emitted, but alive ones keep updating.
    */
   public boolean active;
   /**
    * Time carried toward the next emission, in the same units as delta.
    */
   public float emitTimer;
   public float elapsed;
   /**
    * Set when the last alive particle dies.
    */
   public boolean complete;

   public ParticleSystem(ParticleConfig config) {
      this.startColor = new Color();
      this.endColor = new Color();
      this.startColorVariance = new Color();
      this.endColorVariance = new Color();
      this.position = new Vector2();
      this.emitterScale = 1.0F;
      this.gravityConfig = null;
      this.radialConfig = null;
      this.active = true;
      this.emitTimer = 0.0F;
      this.elapsed = 0.0F;
      this.particleIndex = 0;
      // Blend factors default to source alpha and one, then are replaced by the config's values
      // below.
      this.blendSrc = GL20.GL_SRC_ALPHA;
      this.blendDst = GL20.GL_ONE;
      this.complete = false;
      this.emitterType = config.emitterType;
      this.particleLimit = config.maxParticles;
      this.maxParticles = config.maxParticles;
      this.blendSrc = config.blendSrc;
      this.blendDst = config.blendDst;
      this.duration = config.duration;
      this.startColor.set(config.startR, config.startG, config.startB, config.startA);
      this.endColor.set(config.endR, config.endG, config.endB, config.endA);
      this.startColorVariance.set(config.startVarR, config.startVarG, config.startVarB, config.startVarA);
      this.endColorVariance.set(config.endVarR, config.endVarG, config.endVarB, config.endVarA);
      this.startSize = config.startSize;
      this.endSize = config.endSize;
      this.startRotation = config.startRotation;
      this.endRotation = config.endRotation;
      this.position.x = config.positionX;
      this.position.y = config.positionY;
      this.positionVariance = config.positionVariance;
      this.emitterAngle = config.emitterAngle;
      this.emitterAngleVariance = config.emitterAngleVariance;
      this.startSizeVariance = config.startSizeVariance;
      this.spin = config.spin;
      this.spinVariance = config.spinVariance;
      this.lifeSpan = config.lifeSpan;
      this.lifeSpanVariance = config.lifeSpanVariance;
      // Rate at which a full pool turns over in one lifespan: 100 particles with a lifespan of 2
      // gives 50, i.e. one particle every 0.02.
      this.emissionRate = this.maxParticles / this.lifeSpan;
      // Type 0 gets gravity settings and any other value gets radial settings, leaving the other
      // config null.
      if (this.emitterType == 0) {
         this.gravityConfig = new GravityConfig(config);
      } else {
         this.radialConfig = new RadialConfig(config);
      }

      this.aliveCount = 0;
      // Every particle object is created up front, so emission reuses them instead of allocating.
      this.particles = new Particle[this.maxParticles];

      for(int i = 0; i < this.maxParticles; ++i) {
         this.particles[i] = new Particle();
      }

   }

   /**
    * Returns false without any change when the pool is full. Otherwise it initializes the first
    * unused slot at the given point.
    */
   public boolean addParticle(float x, float y) {
      if (this.aliveCount == this.maxParticles) {
         return false;
      } else {
         this.particles[this.aliveCount].init(this, x, y);
         ++this.aliveCount;
         return true;
      }
   }

   /**
    * Ends emission and moves elapsed to duration; alive particles keep running in later updates.
    */
   public void stop() {
      this.active = false;
      this.elapsed = this.duration;
      this.emitTimer = 0.0F;
   }

   public void update(float delta, float emitX, float emitY) {
      float rate;
      if (this.active && this.emissionRate != 0.0F) {
         rate = 1.0F / this.emissionRate;
         // The timer accumulates only while there is free room, so a full pool does not save up a
         // burst for later.
         if (this.aliveCount < this.maxParticles) {
            this.emitTimer += delta;
         }

         // Emits one particle per full interval and keeps the remainder. With an interval of 0.02
         // and 0.05 in the timer, two particles are emitted and 0.01 carries over.
         while(this.aliveCount < this.maxParticles && this.emitTimer > rate) {
            this.addParticle(emitX, emitY);
            this.emitTimer -= rate;
         }

         this.elapsed += delta;
         // A duration of -1 runs until stop() is called; any other duration stops the emitter once
         // elapsed passes it.
         if (this.duration != -1.0F && this.duration < this.elapsed) {
            this.stop();
         }
      }

      this.particleIndex = 0;

      // Dead particles are replaced by the last alive one to keep the array packed
      while(this.particleIndex < this.aliveCount) {
         Particle currentParticle = this.particles[this.particleIndex];
         currentParticle.update(delta, this);
         if (currentParticle.life > 0.0F) {
            ++this.particleIndex;
         } else {
            // The index is not advanced, so the particle copied in from the end is updated at this
            // slot in the same pass. When the dead particle is already last, the decrement alone
            // removes it.
            if (this.particleIndex != this.aliveCount - 1) {
               this.particles[this.particleIndex].copyFrom(this.particles[this.aliveCount - 1]);
            }

            --this.aliveCount;
            // complete is set only here, so it stays false until a particle has died and none
            // remain alive.
            if (this.aliveCount == 0) {
               this.complete = true;
            }
         }
      }

   }
}
