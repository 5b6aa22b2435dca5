/*
 * Shows a commander manager's details and lets the player sell it, either in full after a video or
 * at half value at once. setArgs takes the CommanderItemView and resolves its kind, slot, slot
 * info and the manager at that slot. buildContent binds the layout's children, fills them through
 * refreshInfo and registers a video listener with the game manager. Both sales go through
 * ManagerPanel.sellManager with a factor of 1.0 or 0.5. A successful sale refreshes the commander
 * list, shows a toast, spawns rewards and hides the dialog; a failed one shows a tip.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.gui.Button;
import com.gui.Dialog;
import com.gui.GameUtils;
import com.gui.Image;
import com.gui.Label;
import com.gui.Node;
import com.norrivex.risk.army.VideoPlacement;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.MainGameScreen;
import com.jsonmeta.ScenesData;

public class SellBuffDialog extends Dialog {

    private Image userIcon;
    private Label nameText;
    private Node gradeNode;
    private Label timeText;
    private Label buffTypeValue;
    private Label buffTypeName;
    private Label buyGoldText;
    private Button buffButton;
    private Button fullSellButton;
    private Button halfSellButton;
    private GameManager gameManager;
    private GameContext gameApp;
    private MainGameScreen mainScreen;
    private Array<ScenesData.Manager> managers;
    private CommanderItemView itemView;
    private ManagerPanel.ManagerSlotInfo slotInfo;
    private ScenesData.Manager selectedManager;
    private ScenesController scenesController;
    private PlayerModule playerModule;
    private ManagerPanel managerPanel;
    private int kind;
    private int index;

    /**
     * This one placement is used to show the video, to match the listener callback and for the
     * scene and close reports.
     */
    private VideoPlacement sellBuff;

    public SellBuffDialog() {
        loadResource("commander/指挥官_出售页面");

        this.gameApp = (GameContext) gameContext;
        this.gameManager = gameApp.gameManager;
        this.scenesController = gameManager.scenesController;
        this.playerModule = gameManager.playerModule;
        this.mainScreen = (MainGameScreen) gameApp.getScreen();
        this.sellBuff = VideoPlacement.commanderSellBuff;
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);

        // args[0] must be a CommanderItemView. Its index picks the manager from the list for its
        // kind, so an index outside that list fails here.
        this.itemView = (CommanderItemView) args[0];
        this.kind = itemView.kind;
        this.index = itemView.slot;
        this.slotInfo = itemView.slotInfo;
        this.managerPanel = itemView.commanderDialog.managerPanel;
        this.managers = scenesController.getManagers(kind);
        this.selectedManager = managers.get(index);
        GameUtils.debugLog("AAAAA",selectedManager.buyGold);
    }

    @Override
    protected void buildContent() {

        // refreshInfo reads slotInfo and selectedManager, so setArgs must have run before this.
        gameApp.videoHelper.loadVideo();

        this.setTouchTarget(findChild("bg"));
        this.userIcon = (Image) findChild("m_userIcon");
        this.nameText = (Label) findChild("m_nameText");
        this.gradeNode = findChild("m_gradeNode");
        this.timeText = (Label) findChild("m_timeText");
        this.buffTypeValue = (Label) findChild("m_buffTypeVal");
        this.buffTypeName = (Label) findChild("m_buffTypeName");
        this.buyGoldText = (Label) findChild("m_buyGoldText");
        this.buffButton = (Button) findChild("m_btnBuff");
        // This button only shows the buff icon set in refreshInfo and takes no clicks.
        buffButton.setEnabled(false);
        this.fullSellButton = (Button) findChild("m_btnFuii");
        this.halfSellButton = (Button) findChild("m_btnFuiiHalf");
        refreshInfo();
        registerEvents();

        // onClosed reports the close only when no video is playing.
        gameManager.app.analytics.reportAdScene(sellBuff);
    }

    private void registerEvents() {
        // Registered with this dialog as owner, so removeListeners(this) in onDestroy drops it.
        gameManager.addVideoListener(this, args -> {
            onSellBuff(args);
        });
    }

    private void onSellBuff(VideoPlacement args) {
        // The listener can receive any placement; only sellBuff triggers the full sale.
        if (args == sellBuff) {
            GameUtils.debugLog("售卖BUFF", kind);
            // A factor of 1.0 sells at the full rate; the half sale passes 0.5.
            ManagerPanel.ResultHolder sellResult = managerPanel.sellManager(kind, index, 1.0f);
            if(sellResult.result.isOk())
            {
                itemView.commanderDialog.refreshList();
                mainScreen.showToast("Sell Success");
                // Passes 10 to spawnRewardsAt at the screen centre, where the half sale passes 6.
                mainScreen.spawnRewardsAt(10, 1, new Vector2(gameContext.getWidth() * 0.5f, gameContext.getHeight() * 0.5f));
                this.hide();
            }
            else
            {
                // On failure the dialog stays open and the result is shown as a tip.
                mainScreen.showTip(sellResult.result);
            }
        }
    }

    private void refreshInfo() {
        this.userIcon.setImage(this.slotInfo.config.skin);
        this.nameText.setText(this.slotInfo.config.name);
        this.gradeNode.gradeView.setTabText("tab",(slotInfo.config.level + ""));
        // The duration is formatted with the "m:s" template.
        this.timeText.setText(GameUtils.formatTemplate(slotInfo.duration, "m:s"));
        this.buffTypeValue.setText(slotInfo.buffValue);
        this.buffTypeName.setText(slotInfo.buffLabel);
        // The icon is chosen by the configured buff type.
        this.buffButton.setIcon(scenesController.getBuffIcon(slotInfo.config.buffType));
        this.buyGoldText.setText(selectedManager.buyGold);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes the video listener before the base teardown runs.
        gameManager.removeListeners(this);
        super.onDestroy();
    }

    @Override
    protected void bindButtons() {
        ((Button) findChild("m_btnClose")).addClickListener(btn -> onCloseClicked(btn));
        this.fullSellButton.addClickListener(btn -> onFullSellClicked(btn));
        this.halfSellButton.addClickListener(btn->onHalfSellClicked(btn));
    }

    private void onCloseClicked(Button btn) {
        this.hide();
    }

    private void onFullSellClicked(Button btn) {
        // Only shows the video; the sale happens in onSellBuff when the listener gets sellBuff
        // back.
        gameApp.videoHelper.showVideo(sellBuff);
    }

    private void onHalfSellClicked(Button button) {
        // Sells at once at half the rate, with no video.
        ManagerPanel.ResultHolder sellResult = managerPanel.sellManager(kind, index, 0.5f);
        if(sellResult.result.isOk())
        {
            itemView.commanderDialog.refreshList();
            mainScreen.showToast("Sell 50% Success");
            mainScreen.spawnRewardsAt(6, 1, new Vector2(gameContext.getWidth() * 0.5f, gameContext.getHeight() * 0.5f));
            this.hide();
        }
        else
        {
            mainScreen.showTip(sellResult.result);
        }
    }

    @Override
    protected void onClosed() {
        if(!gameManager.app.videoHelper.isPlaying()) {
            gameManager.app.analytics.reportAdClose(sellBuff);
        }
        super.onClosed();
    }

}
