/*
 * Runs one buff dialog end to end. setArgs maps buffType to its VideoPlacement, and buildContent
 * finds the views, preloads a video, reports analytics and registers listeners; the video button
 * then plays that placement. When the game manager reports a finished video for that placement,
 * the buff is applied and the view refreshed, while a per-second tick keeps the remaining time
 * current. buildContent reads buffType and buffItem, so setArgs must have run before it. The
 * listeners registered with this panel as owner stay active until onCloseCallback removes them.
 */
package unnamed;

import com.gui.Dialog;
import com.gui.GameUtils;
import com.gui.ProgressBar;
import com.gui.TextLabel;
import com.gui.UiButton;
import com.norrivex.risk.army.VideoPlacement;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.MainGameScreen;
import com.jsonmeta.ScenesData;

/**
 * Dialog for one timed buff, selected by buffType 1 to 3; a finished reward video for that buff
 * applies it through scenesController.
 */
public class BuffPanel extends Dialog {
    private ScenesData.ScenesMeta scenesMeta;
    private UiButton videoButton;
    private ProgressBar timeBar;
    private GameContext gameApp;
    private GameManager gameManager;
    private PlayerModule playerModule;
    private int buffType;
    private TextLabel titleLabel;
    private TextLabel timeLabel;
    private VideoPlacement buffItem;
    private ScenesController scenesController;

    public BuffPanel() {
        super();
        loadUi("buff/buff界面");
        this.gameApp = (GameContext) owner;
        this.gameManager = gameApp.gameManager;
        this.scenesController = gameManager.scenesController;
        this.playerModule = gameManager.playerModule;
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // args[0] must be a boxed Integer; values other than 1, 2 or 3 leave buffItem as it was,
        // which is null if it was never set.
        buffType = (int) args[0];
        if (buffType == 1) {
            buffItem = VideoPlacement.blessingBuff;
        } else if (buffType == 2) {
            buffItem = VideoPlacement.hornBuff;
        } else if (buffType == 3) {
            buffItem = VideoPlacement.inspireBuff;
        }
    }

    @Override
    protected void buildContent() {
        setTouchTarget(findChild(new String[]{"bg"}));
        gameApp.videoHelper.loadVideo();
        // The event name is the literal prefix plus the type, for example "buuf_2" for the horn
        // buff.
        gameApp.analytics.trackEvent("buuf_" + buffType);
        timeBar = (ProgressBar) findChild(new String[]{"m_timeBar"});
        titleLabel = (TextLabel) timeBar.findChild(new String[]{"m_title"});
        timeLabel = (TextLabel) findChild(new String[]{"m_time"});
        registerEvents();
        refreshData();
        gameManager.app.analytics.reportAdScene(buffItem);
    }

    // Refreshes the view every second and listens for finished reward videos.
    private void registerEvents() {
        gameManager.addListener(this, GameManager.GameEvent.OnSecondTick, () -> refreshData());

        // Finished videos arrive with their VideoPlacement, and onRewardGranted acts only on this
        // panel's placement, so videos for other placements are ignored here.
        gameManager.addVideoListener(this, (reward) -> onRewardGranted(reward));
    }

    private void onRewardGranted(VideoPlacement reward) {
        // Placements are compared by reference.
        if (buffItem == reward) {
            GameUtils.debugLog("公共奖励", buffType, buffItem);
            claimReward();
        }
    }

    private void refreshData() {
        scenesMeta = scenesController.getScenesMeta();
        refreshTime();
    }

    private void refreshTime() {
        updateTimeView();
    }

    private void updateTimeView() {
        ScenesController.BuffText buffText = scenesController.formatBuffTime(buffType);
        // The bar value never drops below 0.1 even when the reported progress does, and the title
        // is reset to a fixed text on every refresh.
        timeBar.setValue(MathUtil.max(0.1F, buffText.progress));
        if (titleLabel != null) {
            titleLabel.setText("+5 Minute");
        }

        if (timeLabel != null) {
            timeLabel.setText(buffText.text);
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    public void onCloseCallback() {
        // Removing this panel's listeners stops the per-second refresh and the reward handling
        // once the dialog closes.
        gameManager.removeListeners(this);
        super.onCloseCallback();
    }

    @Override
    protected void bindButtons() {
        videoButton = (UiButton) findChild(new String[]{"m_btnVideo"});
        videoButton.setOnClickListener((UiButton.ClickListener) button -> onVideoClick(button));
        ((UiButton) findChild(new String[]{"m_btnClose"}))
            .setOnClickListener((UiButton.ClickListener) button -> onCloseClick(button));
    }

    private void onVideoClick(UiButton button) {
        gameApp.videoHelper.showVideo(buffItem);
    }

    private void onCloseClick(UiButton button) {
        hide();
    }

    /**
     * On failure, each type shows the tip for its result status. Other types do nothing.
     */
    private void claimReward() {
        switch (buffType) {
            case 1:
                ScenesController.BuffResult result = scenesController.useBlessingBuff();
                if (result.status.isOk()) {
                    // Refreshing right away shows the extended time without waiting for the next
                    // tick.
                    refreshData();
                } else {
                    ((MainGameScreen) gameApp.getScreen()).showTip(result.status);
                }
                break;
            case 2:
                result = scenesController.useHornBuff();
                if (result.status.isOk()) {
                    refreshData();
                }

                else {
                    ((MainGameScreen) gameApp.getScreen()).showTip(result.status);
                }
                break;
            case 3:
                result = scenesController.useInspireBuff();
                if (result.status.isOk()) {
                    refreshData();
                } else {
                    ((MainGameScreen) gameApp.getScreen()).showTip(result.status);
                }
                break;

        }
    }

    @Override
    protected void onClosed() {
        // The close is reported only when no video is playing, so a close during video playback
        // sends no report.
        if (!gameManager.app.videoHelper.isPlaying()) {
            gameManager.app.analytics.reportAdClose(buffItem);
        }
        super.onClosed();
    }
}
