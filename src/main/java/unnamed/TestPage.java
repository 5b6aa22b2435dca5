/*
 * Debug dialog listing test buttons that change the player's gold and diamonds. The constructor
 * keeps the game manager taken from the shared game context. buildContent binds the list child and
 * then fills it with buttons, each built from a prefab and wired to one gameManager call. Gold is
 * added as amount strings with letter suffixes and diamonds as plain integers, and both are
 * cleared by spending the current balance.
 */
package unnamed;

import com.gui.Button;
import com.gui.Dialog;
import com.gui.ListView;
import com.gui.Sprite;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;

public class TestPage extends Dialog
{

    private ListView testList;
    private GameContext gameApp;
    private GameManager gameManager;
    private ScenesController scenesController;
    private PlayerModule playerModule;

    public TestPage()
    {
        setPath("set/测试页面");

        // The game manager and its scenes and player modules are captured once here, so every
        // button handler uses the same game instance.
        this.gameApp = (GameContext) gameContext;
        this.gameManager = gameApp.gameManager;
        this.scenesController = gameManager.scenesController;
        this.playerModule = gameManager.playerModule;
    }

    @Override
    protected void buildContent()
    {
        // The dialog is set as its own touch target before its children are looked up.
        setTouchTarget(this);
        testList = (ListView) findChild("m_testList");

        // Buttons are added only after testList is bound by findChild, since they are added to that
        // list.
        addTestButtons();

    }

    private void addTestButtons()
    {
        // Buttons appear in the list in the order they are added, so "+10a" sits before
        // "clearGold" even though its variable has a higher number.
        Button button1 = createTestButton("+100u");
        testList.addChild(button1);
        button1.setClickListener(button -> onAdd100u(button));
        Button button2 = createTestButton("+200k");
        testList.addChild(button2);
        button2.setClickListener(button -> onAdd200k(button));
        Button button4 = createTestButton("+10a");
        testList.addChild(button4);
        button4.setClickListener(button -> onAdd10a(button));
        Button button3 = createTestButton("clearGold");
        testList.addChild(button3);
        button3.setClickListener(button -> onClearGold(button));
        Button button5 = createTestButton("diamond+2000");
        testList.addChild(button5);
        button5.setClickListener(button -> onAddDiamond2000(button));
        Button button6 = createTestButton("clearDiamond");
        testList.addChild(button6);
        button6.setClickListener(button -> onClearDiamond(button));
        Button button7 = createTestButton("+10ai");
        testList.addChild(button7);
        button7.setClickListener(button -> onAdd10ai(button));
    }

    private void onAdd100u(Button button)
    {
        // Gold amounts are passed as strings with a letter suffix; how each suffix is read is left
        // to addGold.
        gameManager.addGold("100u");
    }

    private void onAdd200k(Button button)
    {
        gameManager.addGold("200k");
    }

    private void onAdd10a(Button button)
    {
        gameManager.addGold("10a");
    }

    private void onClearGold(Button button)
    {
        // Clearing spends the whole balance read just before, instead of setting gold directly.
        gameManager.costGold(gameManager.getGold());
    }

    private void onAddDiamond2000(Button button)
    {
        gameManager.addDiamond(2000);
    }

    private void onClearDiamond(Button button)
    {
        // Same pattern as clearing gold, applied to diamonds.
        gameManager.costDiamond(gameManager.getDiamond());
    }

    private void onAdd10ai(Button button)
    {
        gameManager.addGold("10ai");
    }

    private Button createTestButton(String text)
    {
        // Every call creates a fresh prefab node, then labels it and sizes it to its background
        // sprite.
        Button button = (Button) gameContext.nodeFactory.create("main/btn_测试按钮");
        // The prefab is expected to contain a Sprite named m_bg, and the button takes that
        // sprite's size.
        Sprite bg = (Sprite) button.findChild("m_bg");
        button.setText(text);
        button.setSize(bg.getSize());
        return button;
    }

    @Override
    protected void onClose()
    {
        super.onClose();
    }

    @Override
    public void onShow()
    {
        // The dialog's event subscriptions are dropped before the base class shows it.
        gameManager.removeListeners(this);
        super.onShow();
    }

    /**
     * Clicking m_btnClose calls hide on this dialog.
     */
    @Override
    protected void bindCloseButton()
    {
        ((Button) findChild("m_btnClose")).setClickListener(button -> onCloseClicked(button));
    }

    private void onCloseClicked(Button button)
    {
        hide();
    }
}
