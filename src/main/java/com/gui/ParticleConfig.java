/*
 * Holds one effect's settings as flat public fields. loadFromMap fills them from a parsed
 * key-value map, reading every number through get and truncating the integer fields from float.
 * Until it runs, the fields keep their defaults: standard alpha blending, -1 durations and zeros.
 * RadialConfig copies its radius settings from here.
 */
package com.gui;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The settings of one particle effect, as a cocos2d particle plist (or its JSON form) gives them.
 */
public class ParticleConfig {
   public String textureFileName;
   public int emitterType;
   public int maxParticles;
   /**
    * These defaults hold only before loadFromMap. A map without the blend keys sets both fields to
    * 0, because get returns 0 for a missing key.
    */
   public int blendSrc = GL20.GL_SRC_ALPHA;
   public int blendDst = GL20.GL_ONE_MINUS_SRC_ALPHA;
   /**
    * Stays -1 until loadFromMap copies the file's value.
    */
   public float duration = -1.0F;
   /** The duration the file gives; for plists the loader then sets duration to -1. */
   public float fileDuration = -1.0F;
   public float startR;
   public float startG;
   public float startB;
   public float startA;
   public float endR;
   public float endG;
   public float endB;
   public float endA;
   public float startVarR;
   public float startVarG;
   public float startVarB;
   public float startVarA;
   public float endVarR;
   public float endVarG;
   public float endVarB;
   public float endVarA;
   public float startSize;
   public float startSizeVariance;
   public float endSize;
   public float startRotation;
   public float endRotation;
   public float positionX;
   public float positionY;
   /**
    * It is loaded from the x variance key only, and Particle.init applies this one value to both
    * axes.
    */
   public float positionVariance;
   public float emitterAngle;
   public float emitterAngleVariance;
   /** Degrees per second around the emitter (radius mode). */
   public float spin;
   public float spinVariance;
   public float lifeSpan;
   public float lifeSpanVariance;
   public float gravityX;
   public float gravityY;
   public float speed;
   public float speedVariance;
   public float radialAccel;
   public float radialAccelVariance;
   public float tangentialAccel;
   public float tangentialAccelVariance;
   public float maxRadius;
   public float maxRadiusVariance;
   public float minRadius;

   /** Reads the plist keys; a missing number counts as 0. */
   public void loadFromMap(ObjectMap<String, Object> map) {
      // A missing key gives null, while a value that is not a String throws a ClassCastException.
      this.textureFileName = (String)map.get("textureFileName");
      // The cast truncates toward zero; for example, 300.0 becomes 300 and 2.9 becomes 2.
      this.emitterType = (int)get(map, "emitterType");
      this.maxParticles = (int)get(map, "maxParticles");
      this.blendSrc = (int)get(map, "blendFuncSource");
      this.blendDst = (int)get(map, "blendFuncDestination");
      this.duration = get(map, "duration");
      // This keeps the loaded value, so it is not lost if duration is changed later.
      this.fileDuration = this.duration;
      this.startR = get(map, "startColorRed");
      this.startG = get(map, "startColorGreen");
      this.startB = get(map, "startColorBlue");
      this.startA = get(map, "startColorAlpha");
      this.endR = get(map, "finishColorRed");
      this.endG = get(map, "finishColorGreen");
      this.endB = get(map, "finishColorBlue");
      this.endA = get(map, "finishColorAlpha");
      this.startVarR = get(map, "startColorVarianceRed");
      this.startVarG = get(map, "startColorVarianceGreen");
      this.startVarB = get(map, "startColorVarianceBlue");
      this.startVarA = get(map, "startColorVarianceAlpha");
      this.endVarR = get(map, "finishColorVarianceRed");
      this.endVarG = get(map, "finishColorVarianceGreen");
      this.endVarB = get(map, "finishColorVarianceBlue");
      this.endVarA = get(map, "finishColorVarianceAlpha");
      this.startSize = get(map, "startParticleSize");
      this.startSizeVariance = get(map, "startParticleSizeVariance");
      this.endSize = get(map, "finishParticleSize");
      this.startRotation = get(map, "rotationStart");
      this.endRotation = get(map, "rotationEnd");
      // Each axis has its own key, and the keys end in a lowercase x or y.
      this.positionX = get(map, "sourcePositionx");
      this.positionY = get(map, "sourcePositiony");
      this.positionVariance = get(map, "sourcePositionVariancex");
      this.emitterAngle = get(map, "angle");
      this.emitterAngleVariance = get(map, "angleVariance");
      this.spin = get(map, "rotatePerSecond");
      this.spinVariance = get(map, "rotatePerSecondVariance");
      this.lifeSpan = get(map, "particleLifespan");
      this.lifeSpanVariance = get(map, "particleLifespanVariance");
      this.gravityX = get(map, "gravityx");
      this.gravityY = get(map, "gravityy");
      this.speed = get(map, "speed");
      this.speedVariance = get(map, "speedVariance");
      this.radialAccel = get(map, "radialAcceleration");
      this.radialAccelVariance = get(map, "radialAccelVariance");
      this.tangentialAccel = get(map, "tangentialAcceleration");
      this.tangentialAccelVariance = get(map, "tangentialAccelVariance");
      this.maxRadius = get(map, "maxRadius");
      this.maxRadiusVariance = get(map, "maxRadiusVariance");
      this.minRadius = get(map, "minRadius");
   }

   /**
    * Any Number, whether Integer, Long, Float or Double, is read as a float; a missing key or a
    * non-number such as the string "5" gives 0.
    */
   private static float get(ObjectMap<String, Object> map, String key) {
      Object value = map.get(key);
      return value instanceof Number ? ((Number)value).floatValue() : 0.0F;
   }
}
