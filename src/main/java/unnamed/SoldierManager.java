/*
 * Keeps one sprite per soldier slot for a cave scene, keyed 1 to the grade's soldier count. init
 * must run first to bind the game, the controller and the scene children. update then tops up
 * missing soldiers on each call and, once the cave has a manager, lets each one check arrival.
 * onSoldierScale advances every sprite by the frame delta, and onCaveChanged makes each reload its
 * configuration.
 */
package unnamed;

import com.badlogic.gdx.utils.IntMap;
import com.gui.GameUtils;
import com.gui.Node;
import com.gui.ParticleEffect;
import com.gui.ScalableImage;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.jsonmeta.ScenesData;

public class SoldierManager {
    private GameManager game;
    private ScenesController scenes;
    private ScalableImage torch;
    private CaveScene scene;
    private Node soldierBox;
    public IntMap<MinerSprite> soldiers = new IntMap<MinerSprite>();
    public ScenesController.CaveInfo caveInfo;
    GameContext context;

    public SoldierManager(CaveScene scene) {
        this.context = (GameContext) scene.gameContext;
        this.scene = scene;
        // Copied from the scene at construction; spawnSoldiers later replaces it with a fresh
        // snapshot each call.
        this.caveInfo = scene.caveInfo;
    }

    public void init(GameManager game) {
        this.game = game;
        this.scenes = game.scenesController;
        soldierBox = scene.findChild("m_soldierBox");
        torch = (ScalableImage) scene.findChild("m_torch");
        createTorchEffect();
        if(caveInfo.caveId == 1) {
            // Debug output for the first cave only: unlock cost, cave damage and monster health at
            // the current level.
            GameUtils.debugLog("洞穴升级价格",game.scenesController.getCaveUnlockCost(caveInfo.caveId,caveInfo.level).asString());
            GameUtils.debugLog("洞穴当前等级攻击力",game.scenesController.calcCaveDamage(caveInfo.caveId,caveInfo.level).asString());
            GameUtils.debugLog("怪物当前等级血量",game.scenesController.calcCaveAttack(caveInfo.caveId,caveInfo.level).asString());
        }
    }

    /**创建火把特效*/
    private void createTorchEffect() {
        ParticleEffect torchEffect = new ParticleEffect("Torch.plist");
        // Places the flame relative to the torch image size, so it follows the image's dimensions
        // rather than fixed pixels.
        torchEffect.setPosition(torch.getWidth() / 3.5f,torch.getHeight() * 0.3f);
        torchEffect.setScale(0.4f);
        torchEffect.setLooping(true);
        torch.attachEffect(torchEffect);
    }

    public void update() {
        spawnSoldiers();
        if(!scenes.hasCaveManager(caveInfo.caveId)) {return;}
        updateSoldiers();
    }

    public void spawnSoldiers() {
        if(!scenes.isCaveUnlocked(caveInfo.caveId)) {return;}
        caveInfo = scenes.buildCaveInfo(caveInfo.caveId);
        int maxCount = scenes.findCaveGrade(caveInfo.level).soldierCount;
        float interval = 2; //间隔几秒钟出现一个
        for(int i = 1; i <= maxCount; ++i) {
            // Existing slots are kept, so only new indices get sprites; slots above a lowered
            // count are not removed.
            if(soldiers.containsKey(i)) {continue;}
            String soldierName = "soldier_" + i;
            MinerSprite soldier = new MinerSprite(scene,caveInfo.caveId,i);
            soldier.setName(soldierName);
            soldier.setPage(soldierBox.getPage());
            // Staggers entry: with interval 2, soldiers 1, 2 and 3 start after 0, 2 and 4 seconds.
            soldier.setStartDelay((i-1) * interval);
            soldierBox.addChild(soldier);
            soldiers.put(i,soldier);
        }
    }

    public void updateSoldiers() {
        if (!scenes.isCaveUnlocked(caveInfo.caveId)) {return;}
        for(IntMap.Entry<MinerSprite> entry: soldiers) {
            if(entry.value != null) {
                entry.value.checkArrived();
            }
        }
    }

    public void onSoldierScale(float deltaTime) {
        for(IntMap.Entry<MinerSprite> entry: soldiers) {
            if(entry.value != null) {
                entry.value.update(deltaTime);
            }
        }
    }

    public void onReset() {

    }

    public void onSecondTick() {

    }

    public void onCaveChanged(int oldId) {
        // Reads the previous cave's data before reloading each soldier's settings.
        ScenesData.CaveData caveData = scenes.getCave(oldId);
        for(IntMap.Entry<MinerSprite> entry : soldiers) {
            MinerSprite soldier = entry.value;
            if(soldier != null) {
                soldier.reloadConfig();
            }
        }

        switch (caveData.buffType) {
            default:
                return;
        }
    }

}
