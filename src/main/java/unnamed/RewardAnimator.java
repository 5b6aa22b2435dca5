package unnamed;

import com.gui.Node;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.MainGameScreen;

/**
 * The reward icons of the main screen in flight on its top layer; stop() ends the flights.
 */
public class RewardAnimator {
    private final MainGameScreen screen;

    public RewardAnimator(MainGameScreen screen, GameManager gameManager) {
        this.screen = screen;
    }

    public void stop() {
        for (Node icon : screen.topLayer.children.toArray(Node.class)) {
            icon.reset();
            icon.removeFromParent();
        }
    }
}
