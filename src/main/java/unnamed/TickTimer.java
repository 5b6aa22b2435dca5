package unnamed;

import com.gui.GameUtils;
import com.jsonmeta.GameData;
import com.norrivex.risk.army.GameManager;

/**
 * Watches the calendar day (GameUtils.dayStartSeconds). From the first clock on it checks every
 * second; when the day differs from the one stored in GameData, today's open count starts again
 * and GameManager.onNewDay runs.
 */
public class TickTimer {
    private GameManager gm;

    public void bind(GameManager gm) {
        this.gm = gm;
    }

    public void start() {
        checkDay();
        gm.scheduler.schedule(1.0f, this::checkDay, "NewDay", -1);
    }

    private void checkDay() {
        long dayStart = GameUtils.dayStartSeconds();
        GameData data = gm.gameData;
        if (data.dayStartTime == dayStart) return;
        boolean firstStart = data.dayStartTime == 0;
        data.dayStartTime = dayStart;
        gm.dataManager.gameDataEntry.markDirty();
        if (firstStart) return;
        data.todayOpenCount = 0;
        gm.onNewDay();
    }
}
