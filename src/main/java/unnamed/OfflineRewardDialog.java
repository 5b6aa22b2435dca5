/*
 * Shows an OfflineReward's away time as h:m:s and its gold, reporting the screen to analytics as
 * the content is built. The claim button reports the tap, adds the gold through the GameManager
 * and hides the dialog. setArgs must run before buildContent, because both the builder and the
 * claim read panel.
 */
package unnamed;

import com.gui.Button;
import com.gui.Dialog;
import com.gui.GameUtils;
import com.gui.Label;
import com.gui.OfflineReward;
import com.norrivex.risk.army.GameContext;

/**
 * Shows the time away and the gold earned in it; the button adds that gold once and closes.
 * Args: [OfflineReward].
 */
public class OfflineRewardDialog extends Dialog {
    private final GameContext context = (GameContext) app;
    private OfflineReward panel;

    public OfflineRewardDialog() {
        setLayoutPath("main/离线奖励");
    }

    @Override
    public void setArgs(Object[] args) {
        panel = (OfflineReward) args[0];
    }

    @Override
    protected void buildContent() {
        context.analytics.reportOfflineScreen();
        ((Label) findChild("m_timeText")).setText(GameUtils.formatTemplate(panel.seconds, "h:m:s"));
        ((Label) findChild("m_goldText")).setText(panel.gold.format());
    }

    @Override
    protected void bindButtons() {
        ((Button) findChild("m_btnClaim")).setClickListener(btn -> onClaimClicked());
    }

    private void onClaimClicked() {
        context.analytics.reportOfflineButton(1);
        // The amount added is what claim() returns, so whatever claim does to the reward happens
        // before the gold reaches the player.
        context.gameManager.addGold(panel.claim());
        hide();
    }
}
