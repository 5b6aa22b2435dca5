/*
 * Keeps at most one open dialog per dialog class as its children, keyed by the class's full name.
 * showDialog builds the dialog by reflection on first request, passes the arguments, shows it and
 * caches it. A close listener removes the cache entry, so the next request builds a fresh
 * instance. Entering the node disposes any cached dialogs.
 */
package com.gui;

import com.badlogic.gdx.utils.OrderedMap;

import java.lang.reflect.Constructor;

public class DialogManager extends Node {
   protected OrderedMap<String, Dialog> dialogCache;
   public TweenManager tweenManager = new TweenManager();

   @Override
   protected void onEnter() {
      super.onEnter();
      this.clearDialogs();
   }

   /**
    * Returns the cached dialog unchanged if one is open, without applying args or showing it
    * again. Returns null if both constructor attempts fail, and the result is cast unchecked to
    * the caller's type.
    */
   public <T> T showDialog(Class type, Object... args) {
      if (this.dialogCache == null) {
         this.dialogCache = new OrderedMap<>();
      }

      String className = type.getName();
      Dialog d = this.dialogCache.get(className);
      if (d == null) {
         try {
            // Class.newInstance needs an accessible no-argument constructor. On failure the
            // exception is printed and the declared constructor is made accessible and tried
            // instead.
            d = (Dialog)type.newInstance();
         } catch (Exception e) {
            e.printStackTrace();

            // Fall back to a non-public no-argument constructor
            try {
               Constructor ctor = type.getDeclaredConstructor();
               ctor.setAccessible(true);
               d = (Dialog)ctor.newInstance();
            } catch (Exception e1) {
               e1.printStackTrace();
            }
         }

         if (d != null) {
            this.addChild(d);
            if (args != null) {
               // Args are set before show(), so buildContent can use them.
               d.setArgs(args);
            }

            d.show();
            // The manager itself stops taking input, children are re-sorted by depth to place the
            // new dialog, and the UI state is flagged dirty.
            this.interactive = false;
            this.children.sort(this.depthComparator);
            this.app.uiState.dirty = true;
            d.addCloseListener(dialog -> this.removeDialog(className, dialog));
            this.dialogCache.put(className, d);
         }
      }

      return (T) d;
   }

   private void removeDialog(String className, Dialog dialog) {
      this.dialogCache.remove(className);
   }

   @Override
   public void update(float dt) {
      this.tweenManager.update(dt);
   }

   protected void onActivate() {
   }

   protected void onDeactivate() {
   }

   /** Disposes every open dialog. */
   public void clearDialogs() {
      if (this.dialogCache != null) {
         // Disposes dialogs from an array copy of the values, then empties the cache.
         for (Dialog d : this.dialogCache.values().toArray()) {
            d.dispose();
         }
         this.dialogCache.clear();
      }
   }
}
