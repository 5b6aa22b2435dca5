/*
 * Animates a horse-drawn carriage that shuttles gold between a mine and a depot on one page of a
 * track, driven by onUpdate each frame. The carriage cycles through four phases held in flags:
 * travel toward the mine, loading at the mine while depositing is set, travel back toward the
 * depot, and unloading while returning is set. Loading draws the scene meta's mineDepotGold into
 * the carriage up to the load limit, and unloading credits the carried amount to the
 * ScenesController. Nothing moves unless canStart is set, either by a depot manager or by tryStart
 * at the depot end.
 */
package unnamed;

import com.jsonmeta.ManageConfig;
import com.jsonmeta.ScenesData;

public class CarriageScene extends com.gui.Node {
   private SpineNode horse;
   private com.gui.ProgressBar carriageBar;
   /**
    * Start of this page's stretch of track and the mine end: (page - 1) * 20, so page 1 gives 0
    * and page 3 gives 40.
    */
   private int pageOffset;
   private com.gui.TextLabel carriageText;
   private float totalLength;
   /**
    * Logical position between pageOffset (mine) and pageOffset + depotDistance (depot);
    * setPosition turns its progress into an x coordinate.
    */
   private float carriagePos;
   private float elapsedTime;
   private com.gui.Node maBox;
   private float goldIconBase;
   private com.gui.GoldStack goldStack;
   private float goldStackHeight;
   private CarriageListener listener;
   private boolean canStart;
   private float depotDistance;
   /**
    * True while heading from the mine toward the depot, false while heading toward the mine.
    */
   private boolean reversed;
   private boolean returning;
   private boolean depositing;
   private float baseScale;
   private MineScreen mineScreen;
   private com.norrivex.risk.army.GameContext gameApp;
   private ScenesController scenesController;
   /**
    * Amount carried on the current trip; it stays fixed while unloading and is credited in full
    * once depotGoldLeft reaches zero.
    */
   private com.gui.Gold depotGold = new com.gui.Gold(0);
   private ScenesData.ScenesMeta sceneMeta;
   private float trackLength = 200.0F;
   private float movingSpeedMul = 1.0F;
   private float loadLimitMul = 1.0F;
   private float loadSpeedMul = 1.0F;
   /**
    * Carried gold still to unload; it counts down from depotGold to zero during unloading.
    */
   private com.gui.Gold depotGoldLeft = new com.gui.Gold(0);
   /**
    * Gold gathered while loading at the mine; loading stops once it reaches maxGold.
    */
   private com.gui.Gold mineGold = new com.gui.Gold(0);
   private com.gui.Gold lastDelta = new com.gui.Gold(0);

   /**
    * The listener must be non-null and carry a mineScreen, and the scene context must be a
    * GameContext or the cast throws. The ManageConfig for the depot manager is fetched once here
    * and later read by applyBuff.
    */
   public CarriageScene(CarriageListener listener) {
      this.loadScene("scenes/马车");
      this.listener = listener;
      this.mineScreen = this.listener.mineScreen;
      this.gameApp = (com.norrivex.risk.army.GameContext)this.sceneContext;
      this.gameManager = this.gameApp.gameManager;
      this.scenesController = this.gameManager.scenesController;
      this.guideState = this.gameManager.guideState;
      this.sceneMeta = this.scenesController.getScenesMeta();
      this.config = this.gameManager.playerModule.getManageConfig(this.sceneMeta.depotManagerId);
   }

   /**
    * onLoad reads pageOffset to place the carriage, so the page must be set before onLoad runs;
    * page 2 gives offset 20.
    */
   public void setPage(int page) {
      this.pageOffset = (page - 1) * 20;
   }

   @Override
   protected void onLoad() {
      super.onLoad();
      this.carriageText = (com.gui.TextLabel)this.findChild("m_carriageText");
      this.carriageBar = (com.gui.ProgressBar)this.findChild("m_carriageBar");
      this.carriageBar.setVisible(false);
      this.depotDistance = this.gameManager.configData.golbalConfig.depotDistance;
      this.baseScale = this.getScaleX();
      this.maBox = this.findChild("m_maBox");
      this.goldStack = (com.gui.GoldStack)this.maBox.findChild("m_goldStack");
      this.goldIconBase = this.goldStack.getHeight();
      this.goldStackHeight = this.goldStack.getHeight();
      this.horse = (SpineNode)this.maBox.findChild("m_ma");
      this.horse.setSkeleton("ma");
      this.horse.setAnimation("stand");
      this.horse.setPivot(0.5F, 0.5F, true);
      this.horse.setTimeScale(0.3F);
      // Starts parked at the depot end: with page 2 and depotDistance 100, position 120 equals
      // getTrackLength(), the far end of the stretch.
      this.moveTo(this.pageOffset + this.depotDistance);
      // Rotation 180 is the facing used at the depot and while unloading; loading at the mine uses
      // 0.
      this.maBox.setRotation(0.0F, 180.0F);
      this.refreshState();
   }

   public void refreshState() {
      // Overwrites canStart, so a scene without a depot manager halts the carriage even after
      // tryStart.
      this.canStart = this.scenesController.hasDepotManager();
      this.refreshCarriageText();
   }

   private void refreshCarriageText() {
      if (this.carriageText != null) {
         this.carriageText.setText(this.depotGold.getValue());
      }
   }

   public void tryStart() {
      float position = this.getPosition();
      // Only a carriage at or past the depot end can be started this way.
      if (position >= this.pageOffset + this.depotDistance) {
         this.canStart = true;
      }
   }

   public void onUpdate(float delta) {
      this.updateMove(delta);
   }

   private void updateMove(float delta) {
      // The guide state gets the run flag every frame, even while the carriage is idle.
      this.guideState.setRunDepot(this.canStart);
      if (this.canStart) {
         // Meta, distance and buffs are re-read every frame, so upgrades take effect during a
         // trip.
         this.sceneMeta = this.scenesController.getScenesMeta();
         this.depotDistance = this.gameManager.configData.golbalConfig.depotDistance;
         this.carriagePos = this.getPosition();
         this.totalLength = this.getTrackLength();
         this.applyBuffs();
         // applyBuffs copies the scene multipliers; applyBuff then sets the depot-manager
         // multipliers from the active buff.
         this.applyBuff();
         com.gui.Gold delta1;
         if (this.depositing) {
            // Loading gold from the mine depot
            this.elapsedTime += delta;
            // Per-frame amount is the depot level's capacity scaled by delta; for example, a rate
            // of 10 with delta 0.5 moves 5.
            delta1 = this.loadRate().scale(delta);
            if (this.sceneMeta.mineDepotGold.atLeast(delta1)) {
               this.sceneMeta.mineDepotGold = this.sceneMeta.mineDepotGold.subtract(delta1);
            } else {
               // When less remains than one frame's amount, the carriage takes the remainder and
               // the mine depot drops to zero, which ends loading in this same frame.
               delta1 = new com.gui.Gold(this.sceneMeta.mineDepotGold);
               this.sceneMeta.mineDepotGold = new com.gui.Gold(0);
            }

            this.mineGold = this.mineGold.add(delta1);
            this.carriageBar.setVisible(true);
            this.carriageBar.setProgress(MathUtil.ratio(delta, this.maxGold().ratioTo(this.mineGold)));
            this.maBox.setRotation(0.0F, 0.0F);
            float scale = this.maxGold().ratioTo(this.mineGold);
            // Icon height is goldIconBase * (1 - scale); a scale of 0.25 leaves 75% of the base
            // height.
            this.goldStack.findChild("icon").setHeight(this.goldIconBase * (1.0F - scale));
            // Loading ends when the carriage is full or the mine depot is empty; the carried
            // amount then seeds both depotGold and depotGoldLeft for the return trip.
            if (this.mineGold.atLeast(this.maxGold()) || this.sceneMeta.mineDepotGold.isZero()) {
               if (!this.mineGold.isZero()) {
                  this.maBox.tabBar.play("tabGold", "show");
               }

               this.mineScreen.setDoorOpen(false);
               this.gameManager.fireEvent(com.norrivex.risk.army.GameManager.GameEvent.OnMineChanged);
               this.depotGoldLeft = new com.gui.Gold(this.mineGold.toString());
               this.depotGold = new com.gui.Gold(this.mineGold.toString());
               // A loaded carriage is drawn on layer 99, an empty one on layer 1.
               if (this.mineGold.greaterThan(0)) {
                  this.setLayer(99);
               } else {
                  this.setLayer(1);
               }

               this.refreshCarriageText();
               this.carriageBar.setVisible(false);
               scale = this.maxGold().ratioTo(this.depotGoldLeft);
               this.goldStack.findChild("icon").setHeight(this.goldIconBase * (1.0F - scale));
               this.depositing = false;
               // Subtracting the value from itself resets the timer to zero.
               this.elapsedTime -= this.elapsedTime;
            }

            // Uses stand with no blessing (multiplier 1) and stand_action above 1; any other value
            // leaves the animation unchanged.
            if (this.blessingMul == 1.0F) {
               if (!this.horse.getAnimation().equals("stand")) {
                  this.horse.setAnimation("stand");
               }
            } else if (this.blessingMul > 1.0F && !this.horse.getAnimation().equals("stand_action")) {
               this.horse.setAnimation("stand_action");
            }
         } else if (this.returning) {
            // Unloading the carried gold into the depot
            this.elapsedTime += delta;
            // Unloading drains depotGoldLeft at the same per-frame rate used for loading.
            delta1 = this.loadRate().scale(delta);
            if (this.depotGoldLeft.atLeast(delta1)) {
               this.depotGoldLeft = this.depotGoldLeft.subtract(delta1);
            } else {
               delta1 = new com.gui.Gold(this.depotGoldLeft);
               this.depotGoldLeft = new com.gui.Gold(0);
            }

            this.lastDelta = new com.gui.Gold(delta1);
            this.carriageBar.setVisible(true);
            this.carriageBar.setProgress(MathUtil.ratio(delta, this.depotGold.ratioTo(this.depotGoldLeft)));
            this.maBox.setRotation(0.0F, 180.0F);
            if (this.depotGoldLeft.isZero()) {
               // The whole trip amount is credited at once when unloading finishes, not frame by
               // frame.
               this.scenesController.addGold(this.depotGold);
               this.depotGoldLeft = new com.gui.Gold(0);
               this.depotGold = new com.gui.Gold(0);
               this.mineGold = new com.gui.Gold(0);
               this.refreshCarriageText();
               // Continuing needs a depot manager; onComplete is called only when the scene also
               // has a mine manager.
               this.canStart = this.scenesController.hasDepotManager();
               if (this.scenesController.hasMineManager()) {
                  this.listener.onComplete();
               }

               this.returning = false;
               this.carriageBar.setVisible(false);
               this.maBox.tabBar.play("tabGold", "hide");
               this.elapsedTime -= this.elapsedTime;
            }

            if (this.blessingMul == 1.0F) {
               if (!this.horse.getAnimation().equals("stand")) {
                  this.horse.setAnimation("stand");
               }
            } else if (this.blessingMul > 1.0F && !this.horse.getAnimation().equals("stand_action")) {
               this.horse.setAnimation("stand_action");
            }
         } else {
            // Travelling between the depot and the mine
            if (this.carriagePos < this.pageOffset) {
               this.reversed = true;
            }

            if (this.blessingMul == 1.0F) {
               if (!this.horse.getAnimation().equals("run")) {
                  this.horse.setAnimation("run");
                  // Time scale is set only when the animation changes, so a new movingSpeedMul
                  // takes effect the next time the run animation is switched.
                  this.horse.setTimeScale(this.movingSpeedMul * 1.0F);
               }
            } else if (this.blessingMul > 1.0F && !this.horse.getAnimation().equals("run_action")) {
               this.horse.setAnimation("run_action");
               this.horse.setTimeScale(this.movingSpeedMul * 1.0F);
            }

            if (this.reversed) {
               this.moveForward(delta);
            } else {
               this.moveBack(delta);
            }
         }
      }

   }

   private void moveBack(float delta) {
      this.carriagePos -= this.speedFor(delta);
      // Reaching the mine end clamps to pageOffset, opens the mine door and switches to loading.
      if (this.carriagePos <= this.pageOffset) {
         this.reversed = true;
         this.carriagePos = (float)(this.pageOffset + 0);
         this.depositing = true;
         this.mineScreen.setDoorOpen(true);
      }

      this.setPosition(MathUtil.calcProgress(delta, this.carriagePos, this.totalLength));
   }

   private void moveForward(float delta) {
      this.carriagePos += this.speedFor(delta);
      // Reaching the depot end clamps to pageOffset + depotDistance and switches to unloading.
      if (this.carriagePos >= this.pageOffset + this.depotDistance) {
         this.carriagePos = this.pageOffset + this.depotDistance;
         this.reversed = false;
         this.returning = true;
      }

      this.setPosition(MathUtil.calcProgress(delta, this.carriagePos, this.totalLength));
   }

   private float getPosition() {
      return this.carriagePos;
   }

   private void moveTo(float position) {
      this.carriagePos = position;
      this.setPosition(MathUtil.calcProgress(0.0F, position, this.getTrackLength()));
   }

   /**
    * The far end of this page's stretch, so page 1 runs over the whole track.
    */
   private float getTrackLength() {
      return this.pageOffset + this.depotDistance;
   }

   /**
    * Places the carriage along its parent, the track: 0 is the mine end on the right, under the
    * mine door, and 1 the depot end on the left.
    */
   private void setPosition(float progress) {
      // For example, with a parent 800 wide and a carriage 100 wide, progress 0 gives x 700 and
      // progress 1 gives x 0.
      this.setX((1.0F - progress) * (this.parent.getWidth() - this.getWidth()));
   }

   /**
    * Speed, capacity and load limit all come from the ScenesController for the current depot
    * level.
    */
   private float speedFor(float delta) {
      return this.scenesController.calcDepotSpeed(delta, this.sceneMeta.depotLevel);
   }

   private com.gui.Gold loadRate() {
      return this.scenesController.calcDepotCapacity(this.sceneMeta.depotLevel);
   }

   private com.gui.Gold maxGold() {
      return this.scenesController.calcDepotLoadLimit(this.sceneMeta.depotLevel);
   }

   private void applyBuffs() {
      this.hornMul = this.sceneMeta.hornMul;
      this.blessingMul = this.sceneMeta.blessingMul;
      this.inspireMul = this.sceneMeta.inspireMul;
   }

   private void applyBuff() {
      // With no active buff (status not 1), all three multipliers go back to 1. An active buff
      // sets only the multiplier matching its type and leaves the others as they were. Types 2, 3
      // and unknown types change nothing.
      if (this.sceneMeta.depotBuffStatus != 1) {
         this.movingSpeedMul = 1.0F;
         this.loadLimitMul = 1.0F;
         this.loadSpeedMul = 1.0F;
      } else {
         switch(this.sceneMeta.depotBuffType) {
         case 1:
            this.movingSpeedMul = this.config.movingSpeed;
            break;
         case 2:
         case 3:
         default:
            break;
         case 4:
            this.loadSpeedMul = this.config.loadSpeed;
            break;
         case 5:
            this.loadLimitMul = this.config.loadLimit;
         }
      }

   }

   /**
    * Copied from the scene meta each frame by applyBuffs; blessingMul also picks the horse
    * animation.
    */
   private int hornMul = 1;
   private float blessingMul = 1.0F;
   private int inspireMul = 1;
   private GuideState guideState;
   private com.norrivex.risk.army.GameManager gameManager;
   private ManageConfig config;
}
