/*
 * Base for modal dialogs. show() runs a fixed setup sequence: visibility, show tween, touch
 * listener, dimmed background, then the subclass's buildContent and binding hooks. hide() plays a
 * shorter tween, notifies close listeners, runs the close hooks and disposes the dialog 0.2
 * seconds later. The showing flag guards both calls, so a repeated show or hide does nothing.
 * layoutContent and onShown run only after the 0.4-second show tween ends, and a touch outside an
 * assigned touch target closes the dialog.
 */
package com.gui;

import com.badlogic.gdx.utils.Array;
import unnamed.Easing;
import unnamed.MathUtil;

public abstract class Dialog extends Node implements TouchListener {
   protected boolean showing = false;
   private ScalableImage background;
   private Array<DialogCloseListener> closeListeners;
   private Node touchTarget;
   protected boolean hasTouchTarget;

   protected abstract void buildContent();

   public void setArgs(Object[] args) {
   }

   protected void layoutContent() {
   }

   /**
    * Starts invisible; show() makes it visible.
    */
   public Dialog() {
      this.visible = false;
   }

   public Dialog(String layoutPath) {
      this();
      this.setLayoutPath(layoutPath);
   }

   /**
    * Does nothing until the dialog is on a stage. It sets the origin to 0.5, 0.5 and positions the
    * dialog around the app's midpoint, e.g. 640, 360 for a 1280x720 app.
    */
   protected void centerOnStage() {
      if (this.stage != null) {
         this.setOrigin(0.5F, 0.5F);
         float finalX = this.app.getWidth() * 0.5F;
         float finalY = this.app.getHeight() * 0.5F;
         GameUtils.setPositionCentered(this, finalX, finalY);
      }
   }

   protected void playShowTween() {
      this.centerOnStage();
      // Starts at 70% scale and fully transparent, then fades in and bounces to full size over 0.4
      // s. onShowComplete is scheduled to run when that tween ends.
      this.setScale(0.7F);
      this.setAlpha(0.0F);
      this.addAction(MathUtil.alphaTo(0.4F, 1.0F));
      this.addAction(MathUtil.scaleTo(0.4F, 1.0F, Easing.BounceOut));
      this.addAction(MathUtil.runAfter(0.4F, () -> {
         this.onShowComplete();
      }));
   }

   private void onShowComplete() {
      this.layoutContent();
      this.onShown();
   }

   protected void onShown() {
   }

   protected void playHideTween() {
      this.addAction(MathUtil.scaleTo(0.2F, 1.2F, Easing.CircIn));
      this.addAction(MathUtil.alphaTo(0.2F, 0.0F));
      this.addAction(MathUtil.delay(0.2F));
   }

   public void show() {
      if (!this.showing) {
         this.setVisible(true);
         this.showing = true;
         this.playShowTween();
         // Registers itself as its own touch listener so onTouchBegin can detect touches outside
         // the target.
         this.addListener(this);
         this.addBackground();
         // buildContent runs before the binding hooks, so those hooks can reach the nodes it
         // creates.
         this.buildContent();
         this.bindButtons();
         this.bindCloseButton();
         this.initListeners();
      }
   }

   protected void bindButtons() {
   }

   protected void bindCloseButton() {
   }

   protected void initListeners() {
   }

   /**
    * Creates the full-screen background only once, as the first child, and fades it from 0 to
    * getBackgroundAlpha over 0.3 s.
    */
   protected void addBackground() {
      if (this.background == null) {
         this.background = new ScalableImage("main/img/black_bg");
         this.background.setSize(this.app.getWidth(), this.app.getHeight());
         this.background.setAlpha(0.0F);
         this.background.setUseRootTransform(true);
         this.addChild(this.background, 0);
         this.background.addAction(MathUtil.alphaTo(0.3F, this.getBackgroundAlpha()));
      }

   }

   protected float getBackgroundAlpha() {
      return 0.8F;
   }

   /**
    * Starts a 0.2 s fade-out and drops the reference at once, so dispose() no longer removes this
    * image.
    */
   protected void removeBackground() {
      if (this.background != null) {
         this.background.addAction(MathUtil.alphaTo(0.2F, 0.0F));
         this.background.addAction(MathUtil.delay(0.2F));
         this.background = null;
      }

   }

   // Disables tweening on every descendant that has a tween attached
   private void stopChildTweens(Node root) {
      // Recurses into every child, whether or not that child had a tween.
      for (Node child : root.children) {
         if (child.tween != null) {
            child.setTweenEnabled(false);
         }

         this.stopChildTweens(child);
      }

   }

   public void hide() {
      if (this.showing) {
         this.showing = false;
         this.playHideTween();
         // Tweening on the dialog and all its descendants is disabled right after the hide tween
         // is queued.
         this.setTweenEnabled(false);
         this.stopChildTweens(this);
         this.removeBackground();
         // Close listeners run in the order they were added; DialogManager registers one to drop
         // this dialog from its cache.
         if (this.closeListeners != null) {
            for (DialogCloseListener l : this.closeListeners) {
               l.onDialogClose(this);
            }
         }

         // The three close hooks run in this fixed order, after the listeners.
         this.onClosed();
         this.onClose();
         this.onCloseCallback();
         // The dialog leaves the tree once the hide tween has ended.
         this.addAction(MathUtil.runAfter(0.2F, () -> this.dispose()));
      }
   }

   protected void onClosed() {
   }

   protected void onClose() {
   }

   protected void onCloseCallback() {
   }

   @Override
   public void dispose() {
      super.dispose();
      if (this.background != null) {
         this.background.removeFromParent();
         this.background = null;
      }

   }

   /**
    * Only records the node as the touch target; the node is not added or drawn here.
    */
   public void setBackground(Node node) {
      this.setTouchTarget(node);
   }

   public void setTouchTarget(Node node) {
      this.hasTouchTarget = true;
      this.touchTarget = node;
   }

   void closeFromTouch() {
      this.hide();
   }

   @Override
   public void onTouchMove(InputEvent e) {
   }

   @Override
   public void onClick(InputEvent e) {
   }

   @Override
   public void onTouchEnd(InputEvent e) {
   }

   @Override
   public boolean onTouchBegin(InputEvent e) {
      // A touch outside the touch target closes the dialog
      if (this.hasTouchTarget && this.touchTarget != null && !this.touchTarget.hit(e.x, e.y)) {
         this.closeFromTouch();
      }

      // Returns true for every touch, whether or not it closed the dialog.
      return true;
   }

   /**
    * Creates the ordered list lazily with room for four entries. A listener added twice is called
    * twice.
    */
   public void addCloseListener(DialogCloseListener listener) {
      if (this.closeListeners == null) {
         this.closeListeners = new Array<>(true, 4, DialogCloseListener.class);
      }

      this.closeListeners.add(listener);
   }

   public interface DialogCloseListener {
      void onDialogClose(Dialog dialog);
   }
}
