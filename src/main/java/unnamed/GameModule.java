package unnamed;

import com.norrivex.risk.army.DataManager;
import com.norrivex.risk.army.GameManager;

/**
 * Base of the game modules. GameManager calls the hooks in module order: bind (then onBind) at
 * start, onStart once all are bound, onSecondTick every second of play, onClockStart at the first
 * clock, onAppPause on app pause, onAppResume one second after app resume, onNewDay on a new day,
 * onVideoFinish after a rewarded video, dispatch for module messages. All hooks are empty here.
 */
public class GameModule {
    public GameManager model;
    protected DataManager dataManager;

    public void bind(GameManager model, DataManager dataManager) {
        this.model = model;
        this.dataManager = dataManager;
        onBind();
    }

    void onBind() {
    }

    public void onStart() {
    }

    public void onSecondTick() {
    }

    public void onNewDay() {
    }

    public void onClockStart() {
    }

    public void onVideoFinish() {
    }

    public void onAppPause() {
    }

    public void onAppResume() {
    }

    public void onStop() {
    }

    public void dispatch(ModuleEvent event) {
    }
}
