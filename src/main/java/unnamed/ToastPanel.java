package unnamed;

import com.gui.Label;
import com.gui.Node;

/**
 * A short toast with a text in the middle of the screen; it fades out and leaves by itself.
 */
public class ToastPanel extends Node {

    public ToastPanel(String text) {
        setLayoutPath("main/提示");
        setPosition((app.getWidth() - getWidth()) * 0.5f, app.getHeight() * 0.5f);
        ((Label) findChild("m_text")).setText(text);
        addAction(MathUtil.sequence(MathUtil.delay(1.5f), MathUtil.fadeTo(0.3f, 0f), MathUtil.removeFromParent()));
    }
}
