/*
 * Simulates one particle. init seeds position, life, colour, size, rotation and motion from a
 * ParticleSystem's base values plus a random variance, and turns each start/end pair into a
 * per-second rate by dividing by the life. update then advances the particle by delta in one of
 * two modes. In gravity mode, chosen when the system has a gravityConfig, it moves by a velocity
 * under radial, tangential and gravity acceleration. Otherwise it orbits its start point at a
 * changing radius. init must run before update, and both read the same mode; copyFrom copies every
 * field from another particle.
 */
package com.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

/**
 * One particle of a ParticleSystem. Colour, size and rotation move linearly from their start to
 * their end values over the particle's life.
 */
public class Particle {
   public float x;
   public float y;
   /**
    * The emission point before position variance is added; gravity mode measures the radial
    * direction from it, and radius mode orbits it.
    */
   public float startX;
   public float startY;
   /** Seconds left; the particle is dead at 0 or below. */
   public float life;
   public final Color color = new Color();
   // Colour change per second; kept apart from a Color, which would clamp negative steps to 0.
   public float deltaR;
   public float deltaG;
   public float deltaB;
   public float deltaA;
   public float size;
   public float deltaSize;
   public float rotation;
   public float deltaRotation;
   // gravity mode
   public float dirX;
   public float dirY;
   public float radialAccel;
   public float tangentialAccel;
   // radius mode
   public float angle;
   public float degreesPerSecond;
   public float radius;
   public float deltaRadius;

   public void init(ParticleSystem system, float x, float y) {
      this.startX = x;
      this.startY = y;
      this.x = x + system.positionVariance * MathUtils.random(-1.0F, 1.0F);
      this.y = y + system.positionVariance * MathUtils.random(-1.0F, 1.0F);
      // Life is floored at 0. For example, a lifeSpan of 1 with a variance of 2 and a random value
      // of -1 gives -1, which becomes 0.
      this.life = Math.max(0.0F, system.lifeSpan + system.lifeSpanVariance * MathUtils.random(-1.0F, 1.0F));
      // The divisor is floored so that a zero life still gives finite rates instead of dividing by
      // zero. For example, a start alpha of 1, an end alpha of 0 and a life of 2 give deltaA =
      // -0.5 per second.
      float lifeSpan = Math.max(this.life, 0.0001F);
      Color start = vary(system.startColor, system.startColorVariance, new Color());
      Color end = vary(system.endColor, system.endColorVariance, new Color());
      this.color.set(start);
      this.deltaR = (end.r - start.r) / lifeSpan;
      this.deltaG = (end.g - start.g) / lifeSpan;
      this.deltaB = (end.b - start.b) / lifeSpan;
      this.deltaA = (end.a - start.a) / lifeSpan;
      this.size = Math.max(0.0F, system.startSize + system.startSizeVariance * MathUtils.random(-1.0F, 1.0F));
      // The end size is floored at 0 before the rate is taken. For example, startSize 10 and
      // endSize 4 over a life of 2 give deltaSize = -3.
      this.deltaSize = (Math.max(0.0F, system.endSize) - this.size) / lifeSpan;
      this.rotation = system.startRotation;
      this.deltaRotation = (system.endRotation - system.startRotation) / lifeSpan;
      // The angle is in radians. Gravity mode uses it as the direction of the initial velocity,
      // and radius mode uses it as the starting orbit angle.
      float a = (system.emitterAngle + system.emitterAngleVariance * MathUtils.random(-1.0F, 1.0F)) * MathUtils.degreesToRadians;
      if (system.gravityConfig != null) {
         GravityConfig g = system.gravityConfig;
         float speed = g.speed + g.speedVariance * MathUtils.random(-1.0F, 1.0F);
         this.dirX = MathUtils.cos(a) * speed;
         this.dirY = MathUtils.sin(a) * speed;
         this.radialAccel = g.radialAccel + g.radialAccelVariance * MathUtils.random(-1.0F, 1.0F);
         this.tangentialAccel = g.tangentialAccel + g.tangentialAccelVariance * MathUtils.random(-1.0F, 1.0F);
      } else {
         // This branch runs whenever gravityConfig is null and reads its radius settings from
         // radialConfig.
         RadialConfig r = system.radialConfig;
         this.angle = a;
         // The value is converted to radians per second, because update adds it to angle, which is
         // in radians.
         this.degreesPerSecond = (system.spin + system.spinVariance * MathUtils.random(-1.0F, 1.0F)) * MathUtils.degreesToRadians;
         this.radius = r.maxRadius + r.maxRadiusVariance * MathUtils.random(-1.0F, 1.0F);
         // For example, maxRadius 100 and minRadius 20 over a life of 4 give deltaRadius = -20, so
         // the radius shrinks to 20 by the end of the life.
         this.deltaRadius = (r.minRadius - this.radius) / lifeSpan;
      }
   }

   /**
    * Each channel gets its own random offset in [-variance, +variance], and the result is clamped
    * to 0..1 and written into out.
    */
   private static Color vary(Color base, Color variance, Color out) {
      return out.set(base.r + variance.r * MathUtils.random(-1.0F, 1.0F), base.g + variance.g * MathUtils.random(-1.0F, 1.0F),
            base.b + variance.b * MathUtils.random(-1.0F, 1.0F), base.a + variance.a * MathUtils.random(-1.0F, 1.0F)).clamp();
   }

   public void update(float delta, ParticleSystem system) {
      this.life -= delta;
      // Life is decremented first; once it reaches 0 or below, nothing else changes in this or
      // later calls.
      if (this.life <= 0.0F) {
         return;
      }
      if (system.gravityConfig != null) {
         // Radial acceleration points away from the emission point, tangential at right angles to it.
         float rx = this.x - this.startX;
         float ry = this.y - this.startY;
         float len = (float)Math.sqrt(rx * rx + ry * ry);
         // At the emission point the direction is undefined, so rx and ry stay 0, and only gravity
         // acts that frame.
         if (len > 0.0F) {
            rx /= len;
            ry /= len;
         }
         // The tangential direction is (-ry, rx), the radial unit vector turned 90 degrees. At
         // radial (1, 0) a tangentialAccel of 5 adds (0, 5).
         float ax = rx * this.radialAccel - ry * this.tangentialAccel + system.gravityConfig.gravityX;
         float ay = ry * this.radialAccel + rx * this.tangentialAccel + system.gravityConfig.gravityY;
         this.dirX += ax * delta;
         this.dirY += ay * delta;
         // Velocity is updated before position, so the position uses this frame's new velocity.
         this.x += this.dirX * delta;
         this.y += this.dirY * delta;
      } else {
         this.angle += this.degreesPerSecond * delta;
         this.radius += this.deltaRadius * delta;
         // At angle 0 and radius 50 the particle sits at startX - 50, on the left of the start
         // point.
         this.x = this.startX - MathUtils.cos(this.angle) * this.radius;
         this.y = this.startY - MathUtils.sin(this.angle) * this.radius;
      }
      // Color.add clamps the result to 0..1, so a channel stops at its limit while the rate keeps
      // its sign.
      this.color.add(this.deltaR * delta, this.deltaG * delta, this.deltaB * delta, this.deltaA * delta);
      this.size = Math.max(0.0F, this.size + this.deltaSize * delta);
      this.rotation += this.deltaRotation * delta;
   }

   public void copyFrom(Particle other) {
      this.x = other.x;
      this.y = other.y;
      this.startX = other.startX;
      this.startY = other.startY;
      this.life = other.life;
      this.color.set(other.color);
      this.deltaR = other.deltaR;
      this.deltaG = other.deltaG;
      this.deltaB = other.deltaB;
      this.deltaA = other.deltaA;
      this.size = other.size;
      this.deltaSize = other.deltaSize;
      this.rotation = other.rotation;
      this.deltaRotation = other.deltaRotation;
      this.dirX = other.dirX;
      this.dirY = other.dirY;
      this.radialAccel = other.radialAccel;
      this.tangentialAccel = other.tangentialAccel;
      this.angle = other.angle;
      this.degreesPerSecond = other.degreesPerSecond;
      this.radius = other.radius;
      this.deltaRadius = other.deltaRadius;
   }
}
