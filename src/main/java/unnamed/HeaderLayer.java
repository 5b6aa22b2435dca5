package unnamed;

import com.gui.Label;
import com.gui.Node;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.MainGameScreen;

/**
 * The gold and diamond counters along the top of the main screen, refreshed on OnGoldChanged and
 * OnDiamondChanged. The screen is the subscriber, so its removeListeners(this) drops them too.
 */
public class HeaderLayer extends Node {
    private final GameManager gameManager;
    private final Label goldText;
    private final Label diamondText;

    public HeaderLayer(MainGameScreen screen) {
        setLayoutPath("main/头部");
        setName("m_headerLayer");
        setPosition(0, app.getHeight() - getHeight());
        gameManager = ((GameContext) app).gameManager;
        goldText = (Label) findChild("m_goldNode", "m_text");
        diamondText = (Label) findChild("m_diamondNode", "m_text");
        gameManager.addListener(screen, GameManager.GameEvent.OnGoldChanged, () -> refresh());
        gameManager.addListener(screen, GameManager.GameEvent.OnDiamondChanged, () -> refresh());
        refresh();
    }

    private void refresh() {
        goldText.setText(gameManager.getGold().format());
        diamondText.setText(String.valueOf(gameManager.getDiamond()));
    }
}
