/*
 * Drives three buff buttons on the main screen. The constructor stores the screen and its context.
 * bind then finds the buttons and their time labels, attaches click handlers and registers a
 * once-per-second game listener. Each tick, refreshTabs asks the scenes controller for buff
 * numbers 1, 2 and 3 and sets each button's animation state and countdown text from the answer. A
 * click opens the buff dialog with the same buff number. bind must run before any tick or click,
 * because it resolves every widget and the controller those methods use.
 */
package unnamed;

import com.gui.Button;
import com.gui.Label;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.MainGameScreen;

public class BuffTabPanel {

    private MainGameScreen screen;
    private GameContext gameContext;
    private Label timeLabelA;
    private Button btnBuff1;
    private Label timeLabelB;
    private Button btnBuff3;
    private Button btnVideo;

    private GameManager gameManager;
    private ScenesController scenesController;
    private PlayerModule playerModule;


    public BuffTabPanel(MainGameScreen screen) {
        this.screen = screen;
        gameContext = (GameContext) this.screen.context;
    }

    public void bind(GameManager gameManager) {
        this.gameManager = gameManager;
        this.scenesController = this.gameManager.scenesController;
        this.playerModule = this.gameManager.playerModule;


        // Each time label is a child of its button, so the button has to be found first.
        btnBuff1 = (Button) this.screen.findChild("m_btnBuff1");
        timeLabelA = (Label) btnBuff1.findChild("m_time");
        btnBuff3 = (Button) this.screen.findChild("m_btnBuff3");
        timeLabelB = (Label) btnBuff3.findChild("m_time");
        // The video button sits under the nav layer node, not directly under the screen.
        btnVideo = (Button) this.screen.findChild("m_navLayer").findChild("m_btnVideo");
        // Handlers and the tick listener are attached only after every widget is resolved, because
        // refreshTabs and the click handlers dereference them without null checks.
        bindButtons();
        registerTick();

    }

    private void registerTick() {
        // The panel itself is passed as the listener's owner along with the per-second event.
        this.gameManager.addListener(this, GameManager.GameEvent.OnSecondTick, () -> {
            refreshTabs();
        });
    }


    private void refreshTabs() {
        // Each formatBuffTime result carries an active flag and display text. Buff 1 drives the
        // first tab, buff 2 the video button and buff 3 the third tab.
        ScenesController.BuffText buff1 = this.scenesController.formatBuffTime(1);
        // An active buff shows the "time" tab slot with the "stand" state. An inactive one shows
        // "noTime" with "up".
        btnBuff1.animator.setSlotState("tab", buff1.active ? "time" : "noTime");
        timeLabelA.setText(buff1.text);
        if (buff1.active) {
            btnBuff1.animator.setState("stand");
        } else {
            btnBuff1.animator.setState("up");
        }
        // The video button only changes its animation state; it has no label, so the text is not
        // used.
        ScenesController.BuffText video = this.scenesController.formatBuffTime(2);
        if (video.active) {
            btnVideo.animator.setState("stand");
        } else {
            btnVideo.animator.setState("up");
        }

        ScenesController.BuffText buff3 = this.scenesController.formatBuffTime(3);
        btnBuff3.animator.setSlotState("tab", buff3.active ? "time" : "noTime");
        timeLabelB.setText(buff3.text);
        if (buff3.active) {
            btnBuff3.animator.setState("stand");
        } else {
            btnBuff3.animator.setState("up");
        }
    }


    private void bindButtons() {
        btnBuff1.addClickListener((btn) -> {
            onBuff1Click(btn);
        });
        btnBuff3.addClickListener((btn) -> {
            onBuff3Click(btn);
        });
        btnVideo.addClickListener((btn) -> {
            onVideoClick(btn);
        });


    }

    private void onBuff1Click(Button btn) {
        // The number passed to showDialog matches the buff number this button shows in
        // refreshTabs.
        this.gameContext.getScreen().showDialog(BuffPanel.class, 1);
    }

    private void onBuff3Click(Button btn) {
        this.gameContext.getScreen().showDialog(BuffPanel.class, 3);
    }

    private void onVideoClick(Button btn) {
        this.gameContext.getScreen().showDialog(BuffPanel.class, 2);
    }





}
