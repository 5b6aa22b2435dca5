/*
 * UI row that shows a stat value and its gain, and switches its "tab" state between "gold" and
 * "no". onLoaded looks up the two labels by name and applies whatever value and gain show last
 * stored; show stores new values and refreshes at once. On removal the row unregisters itself from
 * the game manager's listeners.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;

public class UpgradeStatRow extends com.gui.BasePanel {

    private com.gui.TextLabel upText;
    private com.gui.TextLabel addText;
    com.norrivex.risk.army.GameContext gameContext;
    private com.norrivex.risk.army.GameManager gameManager;
    /**
     * The empty defaults mean a refresh before any call to show displays blank text and a gain of
     * just "+".
     */
    private String value = "";

    private String gain = "";

    private String tabName;
    private boolean gold;

    public UpgradeStatRow() {
        // The inherited game field must be a GameContext; otherwise construction fails with a
        // ClassCastException.
        this.gameContext = (com.norrivex.risk.army.GameContext) game;
        this.gameManager = gameContext.gameManager;

        load();
    }

    public void show(String value, String gain, boolean gold) {
        this.value = value;
        this.gain = gain;
        this.gold = gold;
        // refresh writes to the labels that onLoaded looks up, so it depends on those lookups
        // having run.
        refresh();

    }

    private void refresh() {
        this.upText.setText(value);
        // The gain is shown with a leading plus, so "25" displays as "+25".
        this.addText.setText("+" + gain);
        // The state name is chosen by the gold flag: true selects "gold" and false selects "no".
        this.stateController.setState("tab", gold ? "gold" : "no");

    }

    @Override
    protected void parseLayout(JsonValue jsonValue) {
        super.parseLayout(jsonValue);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    private void setupViews() {
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        this.upText = (com.gui.TextLabel) findChild(new String[]{"m_upText"});
        this.addText = (com.gui.TextLabel) findChild(new String[]{"m_addText"});
        setupLabels();
        setupViews();
        // The final refresh applies any values stored by show before the labels existed.
        refresh();
    }

    private void setupLabels() {
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
        // Drops its listeners after the base removal has run.
        this.gameManager.removeListeners(this);
    }

    @Override
    public void act(float f) {
        super.act(f);
    }

}
