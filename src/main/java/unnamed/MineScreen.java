package unnamed;

import com.gui.Button;
import com.gui.Gold;
import com.gui.Node;
import com.jsonmeta.ScenesData;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;

/**
 * The mine page, item 0 of the main screen's m_homeList: the cave cards in m_mineList (laid out by
 * MineListView), the mine in m_mineLayer, and the mine door m_imgBox/m_imgBoxTop.
 */
public class MineScreen extends Node {
    public MineListView mineListView;
    private Node imgBoxTop;
    private Button mineButton;
    private Button depotButton;

    public MineScreen() {
        loadLayout("main/矿区");
        imgBoxTop = findChild("m_imgBoxTop");
    }

    /**
     * Built on the first attach, when the main screen is the app's screen: each CaveScene reads it
     * in its constructor.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        mineListView = new MineListView(this);
        mineListView.init(((GameContext) game).gameManager);
        bindMineAndDepot();
    }

    /** Takes the width the cave cards need. */
    public void update(int width) {
        findChild("m_mineList").setWidth(width);
    }

    /**
     * The mine (m_mineLayer) and the depot (m_depotLayer): their level and output, their upgrade
     * dialogs and manager pools, and the carriage on m_carriageTrack.
     */
    private void bindMineAndDepot() {
        GameManager gameManager = ((GameContext) game).gameManager;
        mineButton = (Button) findChild("m_mineLayer", "m_mineBg");
        depotButton = (Button) findChild("m_depotLayer", "m_depotBg");
        mineButton.setOnClick(b -> showDialog(UpgradeDialog.class, 2));
        depotButton.setOnClick(b -> showDialog(UpgradeDialog.class, 3));
        ((Button) findChild("m_mineLayer", "m_mineStaff")).setOnClick(b -> showDialog(CommanderDialog.class, 2));
        ((Button) findChild("m_depotLayer", "m_depotStaff")).setOnClick(b -> showDialog(CommanderDialog.class, 3));
        CarriageScene carriage = new CarriageScene(new CarriageListener(this) {
            @Override
            public void onComplete() {
                mineScreen.collectMine();
            }
        });
        findChild("m_depotLayer", "m_carriageTrack").addChild(carriage);
        gameManager.addListener(this, GameManager.GameEvent.OnSecondTick, () -> refreshMineAndDepot());
        gameManager.addListener(this, GameManager.GameEvent.OnManmagerChanged, () -> carriage.refreshState());
        refreshMineAndDepot();
    }

    private void showDialog(Class type, int kind) {
        ((GameContext) game).getScreen().showDialog(type, new Object[]{kind, 0});
    }

    private void refreshMineAndDepot() {
        ScenesController scenes = ((GameContext) game).gameManager.scenesController;
        ScenesData.ScenesMeta meta = scenes.getScenesMeta();
        mineButton.setText("Mine Lv" + meta.mineLevel + " " + scenes.calcMineOutput(meta.mineLevel).format() + "/s");
        depotButton.setText("Depot Lv" + meta.depotLevel + " " + scenes.calcDepotOutput(meta.depotLevel).format() + "/s");
    }

    /**
     * The mine's trip, run when the carriage is back and the mine has a manager: the caves' gold,
     * up to the mine's capacity, goes to the mine door for the carriage.
     */
    void collectMine() {
        ScenesController scenes = ((GameContext) game).gameManager.scenesController;
        Gold room = scenes.calcMineCapacity(scenes.getScenesMeta().mineLevel);
        for (ScenesController.CaveInfo cave : scenes.getSortedCaves()) {
            Gold load = cave.gold.isAtMost(room) ? cave.gold : room;
            if (!load.isZero()) {
                scenes.spendCaveGold(cave.id, load);
                scenes.addMineGold(load);
                room = room.subtract(load);
            }
        }
        scenes.collectMineGold();
    }

    /** The door lid is off while the carriage loads at the mine. */
    public void setDoorOpen(boolean open) {
        imgBoxTop.setVisible(!open);
    }
}
