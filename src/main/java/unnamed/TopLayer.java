package unnamed;

import com.gui.Node;

/**
 * The main screen's top layer (m_topLayer): reward icons fly in it above the mine list.
 */
public class TopLayer extends Node {
}
