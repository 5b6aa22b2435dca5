package unnamed;

/**
 * What a CarriageScene reports to: the MineScreen whose door it opens, and onComplete() after a
 * trip is unloaded while the mine has a manager.
 */
public abstract class CarriageListener {
   public MineScreen mineScreen;

   public CarriageListener(MineScreen mineScreen) {
      this.mineScreen = mineScreen;
   }

   public abstract void onComplete();
}
