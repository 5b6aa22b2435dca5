package unnamed;

import com.norrivex.risk.army.DataManager;
import com.norrivex.risk.army.GameManager;

/**
 * Base of the game modules. GameManager calls the hooks in module order: bind (then onBind) at
 * start, onDispose once all are bound, onHide every second of play, onPause at the first clock,
 * onShow on app pause, onResume one second after app resume, onReset on a new day, onUpdate after
 * a rewarded video, dispatch for module messages. All hooks are empty here.
 */
public class EventDispatcher2 {
    public GameManager model;
    protected DataManager dataManager;

    public void bind(GameManager model, DataManager dataManager) {
        this.model = model;
        this.dataManager = dataManager;
        onBind();
    }

    void onBind() {
    }

    public void onDispose() {
    }

    public void onHide() {
    }

    public void onReset() {
    }

    public void onPause() {
    }

    public void onUpdate() {
    }

    public void onShow() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void dispatch(ModuleEvent event) {
    }
}
