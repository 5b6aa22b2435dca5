package unnamed;

import com.badlogic.gdx.utils.IntMap;
import com.gui.Gold;
import com.norrivex.risk.army.GameManager;
import com.jsonmeta.ScenesData;

/**
 * The boss fight a completed cave hosts while the cave after it is bought (that cave in status 5,
 * this one flagged isBoss): the next cave's monster drops into m_monsterBox, and each miner hit
 * takes calcCaveDamage off the next cave's saved monsterHp. At 0 HP finishBossCave completes the
 * next cave. The miners ask their slot after each hit: in a fight it is ready once the boss is
 * down, otherwise after killMonsterCount hits.
 */
public class CaveTimeBoss {
    private CaveScene scene;
    private GameManager gameManager;
    private ScenesController scenes;
    private IntMap<Slot> slots = new IntMap<>();
    private MonsterNode monster;
    private boolean fighting;

    public CaveTimeBoss(CaveScene scene) {
        this.scene = scene;
    }

    public void bind(GameManager gameManager) {
        this.gameManager = gameManager;
        this.scenes = gameManager.scenesController;
    }

    /** Starts the fight once; later calls while it runs change nothing. */
    public void activate() {
        if (fighting) return;
        fighting = true;
        int bossId = scene.caveInfo.id + 1;
        monster = new MonsterNode(this, bossId, 1, scenes.getCaveConfig(bossId));
        scene.findChild("m_monsterBox").addChild(monster);
        showHp();
    }

    /** Clears the fight once this cave no longer hosts it; the monster goes after its death. */
    public void refresh() {
        if (fighting && !scene.caveInfo.isBoss) {
            fighting = false;
            MonsterNode dead = monster;
            monster = null;
            dead.runAction(MathUtil.delay(1f, () -> dead.dispose()));
        }
    }

    /** The boss's HP left as a share of its full HP. */
    public float getHpRatio() {
        int bossId = scene.caveInfo.id + 1;
        return new Gold(scenes.getCaveConfig(bossId).monsterHp).ratioTo(new Gold(scenes.getCave(bossId).monsterHp));
    }

    public Slot getSlot(int index) {
        Slot slot = slots.get(index);
        if (slot == null) {
            slot = new Slot();
            slot.state = new State();
            slots.put(index, slot);
        }
        return slot;
    }

    private boolean isBossDown() {
        return !new Gold(scenes.getCave(scene.caveInfo.id + 1).monsterHp).isGreaterThan(0);
    }

    private void hitBoss() {
        ScenesData.CaveData boss = scenes.getCave(scene.caveInfo.id + 1);
        Gold hp = new Gold(boss.monsterHp).subtract(scenes.calcCaveDamage(scene.caveInfo.id, scene.caveInfo.level));
        if (!hp.isGreaterThan(0)) {
            boss.monsterHp = "0";
            showHp();
            monster.onDeath(this);
            scenes.finishBossCave(scene.caveInfo.id);
            return;
        }
        boss.monsterHp = hp.toString();
        monster.updateHitState();
        showHp();
    }

    private void showHp() {
        monster.updateBar();
        CaveScene next = scene.mineListView.getItemAfter(scene.caveInfo.id);
        if (next != null)
            next.setBossHpProgress(getHpRatio());
    }

    public static class Slot {
        public State state;
    }

    public class State {
        private int hits;

        public boolean isReady() {
            if (fighting)
                return isBossDown();
            if (hits < gameManager.configData.golbalConfig.killMonsterCount)
                return false;
            hits = 0;
            return true;
        }

        /** One hit: on the boss while it stands, else on this miner's own count. */
        public void consume() {
            if (fighting && !isBossDown())
                hitBoss();
            else
                hits++;
        }
    }
}
