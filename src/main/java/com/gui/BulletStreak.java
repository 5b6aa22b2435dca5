package com.gui;

import unnamed.MathUtil;

/**
 * The trail of a flying reward icon: a half-transparent strip of the streak texture that shows on
 * start() and, after half a second, fades out over the fade time.
 */
public class BulletStreak extends ScalableImage {
   private final float fade;

   public BulletStreak(String texture, float fade, int minSeg, int stroke) {
      super(texture);
      this.fade = fade;
      this.setSize(stroke * 0.3F, stroke * minSeg * 0.3F);
      this.setVisible(false);
   }

   public void start() {
      this.setVisible(true);
      this.setAlpha(0.5F);
      this.addAction(MathUtil.sequence(MathUtil.delay(0.5F), MathUtil.fadeTo(this.fade, 0.0F)));
   }
}
