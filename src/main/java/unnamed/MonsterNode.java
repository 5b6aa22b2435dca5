/*
 * Shows one monster on a cave boss page. The constructor loads the node layout and reads monster
 * metadata for its index. onEnter finds the spine and the health bar, rereads the metadata and
 * applies skin and scale. It then drops the node from one screen height above into place and plays
 * a random stand animation. The boss supplies the health ratio for updateBar, and updateHitState
 * and onDeath switch animations using names from the metadata. A spine listener is added on enter
 * and removed on exit, and dispose releases the spine.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.gui.Node;
import com.gui.ProgressBar;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.jsonmeta.CaveConfig;
import com.jsonmeta.MonsterMeta;

public class MonsterNode extends Node {

    public SpineNode spine;
    public ProgressBar monsterBar;
    private float screenWidth;
    private float screenHeight;

    private int index;
    private int page;
    private int offsetY;
    private CaveTimeBoss boss;
    private CaveConfig.CaveMeta meta;
    private GameContext gameContext;
    private ScenesController scenesController;
    private GameManager gameManager;
    private AnimationState.AnimationStateListener listener;
    public MonsterMeta monsterMeta;


    public MonsterNode(CaveTimeBoss boss, int index, int page, CaveConfig.CaveMeta meta) {
        loadLayout("main/怪物_Node");
        this.boss = boss;
        gameContext = (GameContext) this.context;
        gameManager = gameContext.gameManager;
        scenesController = gameManager.scenesController;
        this.index = index;
        this.page = page;
        this.meta = meta;
        monsterMeta = scenesController.getMonsterMeta(this.index);
        // Page 1 has no offset, and each further page lowers the resting height by 20 units, so
        // page 3 gives 40.
        offsetY = (this.page - 1) * 20;
    }

    void refreshMeta() {
        monsterMeta = scenesController.getMonsterMeta(index);
    }

    public void updateHitState() {
        if (spine != null) {
            String status = spine.getCurrentAnimation();
            // Switches to the hit animation only when neither hit nor move is playing, so a hit
            // already in progress or the entry move is not restarted.
            if (!status.equals(monsterMeta.statusHit) && !status.equals(monsterMeta.statusMove)) {
                spine.setAnimation(monsterMeta.statusHit);
            }
        }
    }

    public void updateBar() {
        if (monsterBar != null) {
            float ratio = boss.getHpRatio();
            // The bar value never drops below 0.1, so the bar stays partly filled even at zero
            // health.
            monsterBar.setValue(MathUtil.max(0.1f, ratio));
        }
    }


    @Override
    protected void onEnter() {
        super.onEnter();
        monsterBar = (ProgressBar) findChild("m_monsterBar");
        spine = (SpineNode) findChild("m_monsterSpine");

        // The metadata is reloaded here because the skin, scale and move animation below are taken
        // from it.
        refreshMeta();
        screenWidth = context.getWidth();
        screenHeight = context.getHeight();
        spine.setSkeletonName(monsterMeta.monsterName);
        spine.setScale(monsterMeta.scale);
        playAnimation(monsterMeta.statusMove);
        // The resting height is half the screen height minus the page offset. The node starts one
        // screen height above it, and moveBy over 0.3 seconds brings it down. For example, height
        // 800 on page 2 rests at 380 after starting at 1180.
        float baseY = screenHeight * 0.5f;
        float adjustY = baseY - offsetY;

        this.setY(screenHeight + adjustY);
        float time = 0.3f;
        this.runAction(MathUtil.sequence(
                MathUtil.scaleTo(1),
                MathUtil.moveBy(time, 0, -screenHeight),
                MathUtil.callFunc(() -> playStandAnimation())
        ));
        this.setState(1);
        updateBar();
        registerListener();

    }

    private void playStandAnimation() {
        // MathUtils.random with two ints includes both ends, so the animation is one of stand1,
        // stand2 or stand3.
        spine.setAnimation("stand" + MathUtils.random(1, 3));
    }

    private void playAnimation(String animName) {
        if (spine != null) {
            spine.setAnimation(animName);
        }
    }

    private void registerListener() {
        // The listener is kept in a field so onExit removes the same instance that was added.
        listener = new AnimationState.AnimationStateListener() {
            @Override
            public void start(AnimationState.TrackEntry entry) {
                String.valueOf(entry);
            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry) {

            }

            @Override
            public void end(AnimationState.TrackEntry entry) {

            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {

            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {

            }

            @Override
            public void dispose(AnimationState.TrackEntry entry) {
            }
        };
        spine.addListener(listener);
    }

    public void onDeath(CaveTimeBoss current) {
        if (spine != null) {
            playAnimation(monsterMeta.statusDeath);
        }
    }

    @Override
    public void dispose() {
        // Clearing spine makes later calls to updateHitState, playAnimation and onDeath skip the
        // animation work.
        if (spine != null) {
            spine.dispose();
            spine = null;
        }
        super.dispose();
    }

    @Override
    protected void onExit() {
        super.onExit();
        if (spine != null) {
            // onEnter adds a new listener each time, so pairing it with this removal keeps one
            // listener per entry.
            spine.removeListener(listener);
        }
    }



}
