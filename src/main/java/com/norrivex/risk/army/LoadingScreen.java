/*
 * Shows the loading layout while two things run side by side: a 3-second progress bar tween and,
 * 0.5 s after activation, a load of "MainScene". When each of these finishes it calls
 * tryEnterMainScene, which counts remainingSteps down. It swaps to MainGameScreen once the count
 * reaches zero and agreed is true. The consent check button and cancel button stay visible only
 * when the "start_page" preferences lack has_allowed and the platform is not iOS. In that case
 * agreeing writes has_allowed and can trigger the entry itself, while update mirrors the 3-second
 * tween as a percentage in the bar's title label.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.gui.Button;
import com.gui.DialogManager;
import com.gui.ProgressBar;
import com.gui.TextLabel;
import com.gui.Localization;

import unnamed.Easing;
import unnamed.MathUtil;
import unnamed.NodeAction;

public class LoadingScreen extends DialogManager {

    private TextLabel titleLabel;
    private Localization.BackKeyListener backKeyListener;
    private Preferences preferences;

    private GameContext gameContext;

    /** 加载界面已计时的秒数。 */
    private float elapsedSeconds;

    // 剩余需完成的步骤数（主场景加载完成、进度条动画结束），归零且已同意后进入主画面。
    private int remainingSteps = 2;
    /**
     * Starts true, so a player who never clicks the check button still enters the main screen; the
     * first click flips it to false and the next one back to true.
     */
    private boolean agreed = true;

    public LoadingScreen() {
        setLayoutPath("loading/加载界面");
    }

    @Override
    protected void onActivate() {
        gameContext = (GameContext) game;

        findChild("bg").setSize(game.getWidth(), game.getHeight());

        gameContext.localization.release();

        // 进度条
        startProgressBar();

        // 延迟加载主场景
        scheduleEnter();

        setupUi();

        preferences = Gdx.app.getPreferences("start_page");
        boolean hasAllowed = preferences.getBoolean("has_allowed", false);
        // Players who already agreed, and every iOS player, never see the buttons, and agreed
        // stays at its initial true for them.
        if (hasAllowed || Gdx.app.getType() == Application.ApplicationType.iOS) {
            hideButtons();
        } else {
            Button checkBtn = (Button) findChild("m_btn");
            checkBtn.setListener((Button.ClickListener) btn -> {
                // The check button toggles agreed and mirrors it in its "state" user data as "ok"
                // or "no". Only the switch to agreed persists the choice and re-checks entry.
                onAgreeClicked(checkBtn, btn);
            });
            Button cancelBtn = (Button) findChild("m_textBtn");
            cancelBtn.setListener((Button.ClickListener)btn->{
                onCancelClicked(btn);
            });
        }
        // The returned listener is kept so onDeactivate can remove exactly the instance registered
        // here.
        backKeyListener = game.addBackKeyListener((Localization.BackKeyListener) code -> onBackKey(code));
    }

    @Override
    protected void onDeactivate() {
        game.removeBackKeyListener(backKeyListener);
    }

    private void onAgreeClicked(Button checkBtn, Button btn) {
        // Worked trace: both steps finish while agreed is false, leaving remainingSteps at 0 and
        // no screen change; a click then raises it to 1, tryEnterMainScene lowers it to 0 again,
        // and this time agreed is true, so the main screen opens. Clicking before both steps
        // finish goes 2 to 3 to 2 and changes nothing.
        if (!agreed) {
            agreed = true;
            checkBtn.userData.put("state", "ok");
            saveAgreed();
            hideButtons();
            // Agreeing is no step of its own: it gives back the step the re-check below uses up.
            remainingSteps++;
            tryEnterMainScene();
        } else {
            agreed = false;
            checkBtn.userData.put("state", "no");
        }
    }
    private void onCancelClicked(Button btn) {
        // Declining saves nothing; it only closes gameContext.navigator.
        gameContext.navigator.close();
    }

    // ==================== 返回键 ====================

    private static boolean onBackKey(int keycode) {
        // 返回键或 F1 时退出游戏
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.F1) {
            Gdx.app.exit();
            // Returning true marks BACK or F1 as handled; any other key returns false and is not
            // consumed here.
            return true;
        }
        return false;
    }

    // ==================== 跳转 ====================

    private void scheduleEnter() {
        // enterMainScene runs 0.5 s after activation, while the bar tween started just before
        // keeps running.
        addAction(MathUtil.delay(0.5f, ()->enterMainScene()));
    }

    /**
     * 加载主场景，完成后推进进入步骤。
     */
    private void enterMainScene() {
        game.enterScene("MainScene", (p, ok) -> {
            onEnterSceneDone(p, ok);
        });
    }

    private void onEnterSceneDone(float progress, boolean success) {
        // Only a successful load uses up a step; a failed one leaves remainingSteps above zero, so
        // this path alone cannot open the main screen.
        if (success) {
            tryEnterMainScene();
        }
    }

    // ==================== 进度条逻辑 ====================

    /**
     * 启动进度条动画，结束后推进进入步骤。
     */
    private void startProgressBar() {
        ProgressBar progressBar = (ProgressBar) findChild("m_bar");
        progressBar.setValue(0);
        // The bar is reset to 0 and tweened to 1 over 3 s with QuadOut easing; the trailing
        // callback uses up the other entry step.
        progressBar.addAction(MathUtil.sequence(
                MathUtil.tween(3.0f, 1.0f, Easing.QuadOut),
                MathUtil.callback(action->{
                    onProgressDone(action);
                })));
        // titleLabel is assigned only here, so update and tryEnterMainScene rely on onActivate
        // having run startProgressBar first.
        titleLabel = (TextLabel) progressBar.findChild("m_title");
    }

    private void onProgressDone(NodeAction action) {
        tryEnterMainScene();
    }

    // ==================== 帧更新 ====================

    @Override
    public void update(float dt) {
        // tweenManager advances on every frame, before the 3-second cut-off below.
        tweenManager.update(dt);
        elapsedSeconds += dt;
        if (elapsedSeconds > 3f) {
            return;
        }
        // Example: at elapsedSeconds 1.5 the label reads (int)(0.5 * 100) = "50%", and at 2.99 it
        // reads "99%". Once past 3 s the text stays as it is until tryEnterMainScene writes
        // "100%".
        float progress = elapsedSeconds / 3f;
        titleLabel.setText(((int)(progress * 100))+"%");
    }

    // ==================== 同意按钮逻辑 ====================

    private void hideButtons() {
        findChild("m_textBtn").setVisible(false);
        findChild("m_btn").setVisible(false);
    }

    private void saveAgreed() {
        preferences.putBoolean("has_allowed", true);
        // flush writes the value out at once, so the choice is read back as has_allowed on the
        // next launch.
        preferences.flush();
    }

    // ========== 条件检查 ==========

    /**
     * 每一步完成后调用，所有步骤完成且已同意时才跳转主画面。
     */
    private void tryEnterMainScene() {
        remainingSteps--;
        if (remainingSteps > 0) {
            return;
        }
        // When the steps are done but agreed is false, nothing happens; only a later agree click
        // calls this again and finishes.
        if (agreed) {
            // Players who entered with the default agreed value get has_allowed written here, so
            // the buttons stay hidden next time.
            if (!preferences.getBoolean("has_allowed", false)) {
                saveAgreed();
            }
            titleLabel.setText("100%");
            // MainGameScreen is only constructed when showScreen invokes this supplier.
            gameContext.showScreen(()->{
                return new MainGameScreen();
            }, 0.4f, null);
        }
    }
}
