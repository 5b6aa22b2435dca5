package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.gui.Node;
import com.norrivex.risk.army.GameManager;

public class MineListView {

    // 实际挂载到容器上的 cave节点
    private Node mineList;
    public Node mineLayer;
    Array<ScenesController.CaveInfo> caves;

    private int totalWidth;
    // 起始位置
    private int startOffset = 200;
    private Array<Slot> slots = new Array<>();
    public IntMap<CaveScene> itemsById = new IntMap<>();
    private float itemWidth;

    private float itemStride;
    private int itemGap = 150;

    private Node mineBg;

    private Node mineStaff;

    private Node imgBox;

    private Node imgBoxTop;
    private GameManager gameManager;
    MineScreen screen;
    com.norrivex.risk.army.GameContext gameContext;

    public MineListView(MineScreen screen) {
        gameContext = (com.norrivex.risk.army.GameContext) screen.game;
        this.screen = screen;
    }

    public void init(GameManager gameManager) {
        this.gameManager = gameManager;
        // scenes must be set here before getSortedCaves; getStartX also needs it, so call init first.
        scenes = gameManager.scenesController;
        mineList = screen.findChild("m_mineList");
        mineLayer = screen.findChild("m_mineLayer");
        mineBg = mineLayer.findChild("m_mineBg");
        mineStaff = mineLayer.findChild("m_mineStaff");
        imgBox = screen.findChild("m_imgBox");
        imgBoxTop = screen.findChild("m_imgBoxTop");

        caves = scenes.getSortedCaves();
        // With the default offset this starts at 400; each cave then adds its gap plus its width.
        int posXEnd = startOffset + 200;

        // 逐个添加矿洞并布局
        for (int i = 0; i < caves.size; i++) {
            ScenesController.CaveInfo caveData = caves.get(i);
            CaveScene caveView = new CaveScene(this, caveData);
            mineList.addChild(caveView);
            // After the loop this is the last cave's width.
            itemWidth = caveView.getWidth();

            // The stride uses the item gap, so getStartX relies on the last cave's stride. For
            // example, width 300 and gap 50 give 350, so cave 2 sits at 200 + 2 * 350 = 900.
            itemStride = itemGap + itemWidth;
            float x = startOffset + i * itemStride;
            float centerX = x + (itemWidth * 0.5f);

            caveView.setX(x);

            Slot slot = new Slot();
            slot.id = caveData.id;
            slot.x = x;
            slot.centerX = centerX;
            slot.selected = false;
            slots.add(slot);
            itemsById.put(caveData.id, caveView);
            posXEnd += itemGap + caveView.getWidth();
        }
        totalWidth = posXEnd;
        screen.update(totalWidth);
        onLayoutDone();
    }

    // 布局完成后回调
    public void onLayoutDone() {
    }

    public CaveScene findItem(int caveId) {
        return itemsById.get(caveId);
    }
    ScenesController scenes;


    /**
     * Null when no cave has id caveId + 1; ids are not checked to be consecutive.
     */
    public CaveScene getItemAfter(int caveId) {
        return findItem(caveId + 1);
    }

    public Array<Slot> getSlots() {
        return slots;
    }

    public static class Slot {
        public int id;
        public float x;
        public float centerX;
        public boolean selected;
    }

    /**
     * 单个矿洞的宽度
     *
     * @return float
     */
    public float getItemWidth() {
        return itemWidth;
    }

    /**
     * 按当前矿洞索引计算的起始点
     *
     * @return float
     */
    public float getStartX() {
        int index = scenes.getLastCompletedIndex();
        return startOffset + index * itemStride;
    }

    /**
     * 矿洞结束点
     *
     * @return float
     */
    public float getEndX() {
        // Shifted by the list's current x, minus the screen width, plus one stride.
        return getStartX() + mineList.getX() - screen.game.getWidth() + itemStride;
    }


    public Array<Object> extras1 = new Array<>();
    public Array<Object> extras2 = new Array<>();
    public Array<Object> extras3 = new Array<>();

    public void refreshItems() {
        if (itemsById != null) {
            for (IntMap.Entry<CaveScene> entry : itemsById) {
                entry.value.refreshUi();
            }
        }
    }
}
