/*
 * Animates one miner in a cave scene and turns each of its trips into cave gold. After onInit
 * binds the spine child and reloadConfig loads the cave configs and level, each update runs one
 * step of a cycle kept in boolean flags. The miner waits until arrived is set and the start delay
 * runs out, runs right to the screen edge, attacks until an animation event finds its time-boss
 * slot ready, walks back to baseX, stands for half a second and then adds gold to the cave. The
 * scenes controller supplies speeds, rewards and manager checks; the host cave supplies the buff
 * state, the time boss and the gold effect.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.gui.Gold;
import com.gui.Node;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.jsonmeta.ManageConfig;
import com.jsonmeta.ScenesData;
import com.jsonmeta.SoldierConfig;

public class MinerSprite extends Node {
    private float attackRange = 150;
    /**
     * Written by applyMovingBuff. moveSpeedMul becomes the time scale of the run and back
     * animations at the moment they start.
     */
    private float moveSpeedMul = 1;
    private float attackSpeedMul = 1;
    private float attackMul = 1;
    /**
     * Copied from sceneMeta on every updateSkin call; hornMul chooses the skin.
     */
    private float blessingMul = 1;
    private int hornMul = 1;
    private int inspireMul = 1;

    /**
     * Both are filled in reloadConfig from the cave level. dropReward, scaled by
     * monsterGoldCoefficient, is the amount updateFrame adds to the cave.
     */
    private Gold goldReward = new Gold(0);
    private Gold dropReward = new Gold(0);

    private CaveScene cave;
    private GameContext gameApp;
    private GameManager gameManager;
    private ScenesController scenesController;
    private GuideState guideState;
    private SpineNode animation;
    private AnimationState.AnimationStateListener attackListener;




    private int number;
    /**
     * The left turning point: the miner starts and ends each trip here, and turns at screenWidth +
     * baseX on the right.
     */
    private int baseX;
    private float screenWidth;
    private float screenHeight;
    private boolean returning;
    /**
     * While this is false, updateFrame does nothing except the cave-1 report.
     */
    public boolean arrived;
    /**
     * Seconds spent standing after a return; the payout comes once this passes 0.5.
     */
    private float waitTimer;
    private float currentX;
    private float targetX;

    /**
     * pendingAttack is set at the right edge and becomes attacking on the next frame. attackReady
     * is set by an animation event and lets the complete callback end the attack.
     */
    private boolean pendingAttack;
    private boolean attacking;
    /**
     * True from the return to baseX until the payout.
     */
    private boolean collectingGold;
    private boolean attackReady;
    private float startDelay;

    private int caveId;
    private ScenesData.ScenesMeta sceneMeta;
    private SoldierConfig soldierConfig;
    private ManageConfig manageConfig;
    private ScenesController.CaveInfo sceneInfo;

    public MinerSprite(CaveScene host, int caveId, int number) {
        loadResource("scenes/挖矿人");
        this.cave = host;
        this.gameApp = (GameContext) this.gameContext;
        this.gameManager = gameApp.gameManager;
        this.scenesController = gameManager.scenesController;
        this.guideState = gameManager.guideState;
        this.caveId = caveId;
        this.number = number;
        // each soldier number shifts the start position by 20
        this.baseX = (number - 1)*20;
        this.soldierConfig = scenesController.getSoldierConfig(caveId);
        this.manageConfig = scenesController.getCaveManagerConfig(caveId);
        this.sceneMeta = scenesController.getScenesMeta();
        // If no depot manager exists when the miner is built, arrived stays false until
        // checkArrived sets it.
        this.arrived = scenesController.hasDepotManager();
    }


    /**
     * sceneInfo is set here, and the per-frame speed and attack-speed lookups read its level, so
     * this must run before the first update.
     */
    public void reloadConfig() {
        soldierConfig = scenesController.getSoldierConfig(caveId);
        manageConfig = scenesController.getCaveManagerConfig(caveId);
        sceneMeta = scenesController.getScenesMeta();

        // Built before the two reward lines because both of them read its level.
        sceneInfo = gameManager.scenesController.buildCaveInfo(caveId);

        goldReward = gameManager.scenesController.calcCaveDamage(caveId, sceneInfo.level);
        dropReward = gameManager.scenesController.calcCaveAttack(caveId, sceneInfo.level);
        // While animation is still null, before onInit binds it, the setUrl call inside
        // applyConfig does nothing.
        applyConfig();
    }

    public void applyConfig()
    {
        setUrl(soldierConfig.url);
        setScale(soldierConfig.scale);
    }

    /** The miner's skeleton; it is set once the layout's spine is bound in onInit. */
    public void setUrl(String url)
    {
        if(animation != null)
            animation.setSpine(url);
    }

    /** Seconds the miner waits, once running, before its first step. */
    public void setStartDelay(float seconds)
    {
        startDelay = seconds;
    }

    @Override
    protected void onInit()
    {
        super.onInit();
        // The child must be a SpineNode. The default spine, animation, scale and skin set here
        // come before reloadConfig, which switches to the configured url.
        animation = (SpineNode) findChild("m_yongbin");
        animation.setSpine("yongbin");
        animation.setAnimation("stand");
        animation.setScale(0.3f);
        animation.setSkin("pifu_2");

        reloadConfig();

        screenWidth = viewport.getWidth();
        screenHeight = viewport.getHeight();

        // The "stand" animation set above lets updateSkin get past its null checks and choose the
        // skin now.
        updateSkin();
        setPositionX(baseX);

    }


    private float calcMoveDistance(float delta) {
        return scenesController.calcCaveSpeed(delta, caveId, sceneInfo.level);
    }

    private float getAttackDamage() {
        return scenesController.calcCaveAttackSpeed(caveId, sceneInfo.level);
    }

    public void checkArrived()
    {
        // With baseX at 40, an x of 50 counts as arrived and 50.5 does not.
        if(getX() <= baseX + 10)
        {
            this.arrived = true;
        }
    }

    public void update(float deltaSeconds) {

        updateFrame(deltaSeconds);
    }

    private void updateFrame(float delta) {

        // Only the miners of cave 1 report their arrived state to guideState, on every frame and
        // before the arrived check.
        if(this.caveId == 1)
        {
            guideState.setRunSoldier(this.arrived);
        }

        if(!arrived)
            return;
        // The frame that brings the delay to zero or below still returns. With a 0.1 s delay and
        // 0.016 s frames, the miner first moves on the eighth frame.
        if(startDelay > 0)
        {
            startDelay -= delta;
            return;
        }
        // Buffs and skin are refreshed every frame before any branch, so they also apply while
        // attacking or collecting.
        applyMovingBuff();
        updateSkin();

        // Movement pauses until the complete callback clears attacking. Meanwhile the time scale
        // follows getAttackDamage, which returns calcCaveAttackSpeed for the cave level.
        if (attacking)
        {
            float scale = getAttackDamage();
            if(animation.getTimeScale() != scale)
            {
                animation.setTimeScale(scale);
            }
            return;
        }

        // Read again on each moving frame, so the turning point follows the current viewport
        // width.
        screenWidth = viewport.getWidth();
        currentX = getX();
        // targetX keeps the x from before this frame's step; moveBack and moveForward pass it to
        // MathUtil.lerp together with the new x.
        targetX = currentX;

        if(collectingGold)
        {
            waitTimer += delta;
            if(!animation.getAnimation().equals("stand"))
            {
                animation.setAnimation("stand");
                animation.setTimeScale(1);
            }

            // With 0.016 s frames the payout comes on the 32nd frame, when the timer reaches
            // 0.512.
            if(waitTimer > 0.5f)
            {
                // Clears the 180 rotation that the complete callback set for the walk back.
                setRotation(0, 0);
                Gold reward = dropReward.multiply(gameManager.configData.golbalConfig.monsterGoldCoefficient);

                scenesController.addCaveGold(caveId, reward);
                // arrived is read again at each payout, so another trip starts only while this
                // cave has a cave manager.
                this.arrived = scenesController.hasCaveManager(caveId);
                if(scenesController.hasCaveManager(caveId))
                {
                    cave.playGoldFly();
                }
                collectingGold = false;
                // Resets the timer to zero for the next trip.
                waitTimer-=waitTimer;
            }
            return;
        }

        // moveForward set this at the edge together with returning, so once the attack ends the
        // miner walks back.
        if(pendingAttack)
        {
            attacking = true;
            pendingAttack = false;
            startAttack();
            return;
        }

        // This only catches an x beyond the edge, for example after the viewport narrows.
        // moveForward clamps to exactly the edge, so this path turns back without an attack.
        if (currentX > screenWidth + baseX)
        {
            returning = true;
        }

        if (returning)
        {
            moveBack(delta);
        }
        else
        {
            moveForward(delta);
        }
    }

    private void moveBack(float delta) {

            // The animation and its time scale are set only when switching to "back", so a
            // moveSpeedMul change during the walk does not reach them.
            if(!animation.getAnimation().equals("back"))
            {
                animation.setAnimation("back");
                animation.setTimeScale(moveSpeedMul * 1.0f);
            }
            currentX -= calcMoveDistance(delta);
            // Clamps at baseX and starts the half-second wait before the payout.
            if (currentX <= baseX)
            {
                returning = false;
                currentX = baseX;
                collectingGold = true;
            }
            setX(MathUtil.lerp(delta,currentX,targetX));
    }

    private void moveForward(float delta) {
            if(!animation.getAnimation().equals("run"))
            {
                animation.setAnimation("run");
                animation.setTimeScale(moveSpeedMul * 1.0f);
            }
            currentX += calcMoveDistance(delta);
            // Clamps at the edge and queues the attack for the next frame.
            if (currentX >= screenWidth + baseX)
            {
                currentX = screenWidth + baseX;
                returning = true;
                pendingAttack = true;
            }
            setX(MathUtil.lerp(delta,currentX,targetX));
    }
    private void startAttack()
    {
        attackReady = false;
        // MathUtils.random(1,100) includes both ends, so 51 of the 100 values pick "attack1" and
        // 49 pick "attack2".
        animation.setAnimation((MathUtils.random(1,100) >= 50 ? "attack1" : "attack2"));
        if(animation.getAnimation().contains("attack"))
        {
            animation.setTimeScale(getAttackDamage());
        }

        // A new listener replaces the old one on every attack.
        attackListener = new AnimationState.AnimationStateListener() {
            @Override
            public void start(AnimationState.TrackEntry entry) {
            }

            @Override
            public void end(AnimationState.TrackEntry entry) {
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // If no event has found the slot ready, attacking stays true and updateFrame keeps
                // returning early.
                if(entry.getAnimation().getName().contains("attack") && attackReady)
                {
                    attacking = false;
                    animation.setAnimation("run");
                    animation.setTimeScale(moveSpeedMul * 1.0f);
                    // Turns the node around for the walk back; the payout sets the rotation back
                    // to 0.
                    setRotation(0,180);
                }
            }

            @Override
            public void dispose(AnimationState.TrackEntry entry) {

            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry) {

            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                // Each animation event checks this soldier's time-boss slot. A ready slot allows the
                // attack to end; otherwise the slot state is consumed.
                CaveTimeBoss.Slot slot = cave.timeBoss.getSlot(number);
                if(slot.state.isReady())
                {
                    attackReady = true;
                }
                else
                {
                    slot.state.consume();
                }
            }

        };
        animation.setAnimationListener(attackListener);
    }

    private void updateSkin() {

        // Copied before the null checks, so the multipliers refresh even before the animation
        // exists.
        hornMul = sceneMeta.hornMul;
        blessingMul = sceneMeta.blessingMul;
        inspireMul = sceneMeta.inspireMul;

        if(animation  == null)
            return;
        if(animation.getAnimation() == null)
            return;

        // A hornMul of 1 gives "pifu_1" and any larger value gives "pifu_2"; zero or a negative
        // value leaves the skin unchanged.
        if(this.hornMul == 1)
        {
            if(!animation.getSkin().equals("pifu_1"))
            {
                animation.setSkin("pifu_1");
            }
        }
        else if(this.hornMul > 1)
        {
            if(!animation.getSkin().equals("pifu_2"))
            {
                animation.setSkin("pifu_2");
            }
        }
    }

    private void applyMovingBuff() {
        int buffType = cave.caveInfo.buffType;
        if(cave.caveInfo.buffActive)
        {
            // Only the multiplier for the active type is set, and the others keep their last
            // values. For example, type 1 sets moveSpeedMul to manageConfig.movingSpeed, while
            // types 4, 5 and unlisted types change nothing.
            switch (buffType)
            {
                case 1:
                    moveSpeedMul = manageConfig.movingSpeed;
                    break;
                case 2:
                    attackMul = manageConfig.attack;
                    break;
                case 3:
                    attackSpeedMul = manageConfig.attackSpeed;
                    break;
                case 4:
                    break;
                case 5:
                    break;
            }
        }
        else
        {
            // An inactive buff resets all three multipliers to 1.
            moveSpeedMul = 1;
            attackSpeedMul = 1;
            attackMul = 1;
        }
    }
}
