package unnamed;

import com.gui.Button;
import com.gui.Dialog;
import com.norrivex.risk.army.GameContext;

public class SettingsPage extends Dialog {
    private com.norrivex.risk.army.GameContext gameContext;
    private com.norrivex.risk.army.GameManager gameManager;
    private PlayerModule playerModule;
    private ScenesController scenesController;

    private int pageType = 2;

    /**
     * sharedContext must be a GameContext or the cast throws. scenesController and playerModule
     * come from its game manager.
     */
    public SettingsPage() {
        setLayoutPath("set/设置页面");
        gameContext = (GameContext) sharedContext;
        gameManager = gameContext.gameManager;
        scenesController = gameManager.scenesController;
        playerModule = gameManager.playerModule;
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
    }

    @Override
    protected void buildContent() {
        // The settings screen is reported, and the test button is shown again, each time the
        // content is built.
        gameContext.analytics.reportSettingsScreen();
        onShowComplete();
        setTouchTarget(this);
        findChild("m_btnTest").setVisible(true);
    }

    @Override
    protected void onClose() {
        super.onClose();
    }

    @Override
    public void onShow() {
        // This page's listeners are dropped before the base class shows it.
        gameManager.removeListeners(this);
        super.onShow();
    }

    @Override
    protected void bindButtons() {
        // Each named child must exist and be a Button, or the cast throws.
        Button closeBtn = (Button) findChild("m_btnClose");
        closeBtn.setClickListener((btn) -> {
            onCloseClicked(btn);
        });

        Button btnPrivacy = (Button) findChild("m_btnPrivacy");
        btnPrivacy.setClickListener(btn -> {
            onPrivacyClicked(btn);
        });

        Button testBtn = (Button) findChild("m_btnTest");
        testBtn.setClickListener(btn -> {
            onTestClicked(btn);
        });
    }

    /**
     * pageType is always 2 here, and it is reported before the dialog hides.
     */
    private void onCloseClicked(Button v) {
        gameContext.analytics.reportSettingsClose(pageType);
        hide();
    }

    private void onPrivacyClicked(Button v) {
        gameContext.sdk.requestOpenWebsite();
    }

    private void onTestClicked(Button v) {
        gameContext.getScreen().showDialog(TestPage.class);
    }

    private void onShowComplete() {

    }

}
