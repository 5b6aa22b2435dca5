/*
 * Keeps its counters in the saved AdData, which onBind fetches once, so onBind must run before any
 * other call. Each add or reset marks the ad entry dirty so that the change is saved.
 */
package unnamed;

import com.jsonmeta.AdData;
import com.norrivex.risk.army.VideoPlacement;

/**
 * Counts finished rewarded videos: per placement, today and in total.
 */
public class RewardModule extends GameModule {
    private AdData adData;

    @Override
    void onBind() {
        adData = (AdData) dataManager.adDataEntry.getData();
    }

    public void addVideoWatch(VideoPlacement point, int count) {
        // Each placement's count is keyed by the enum's name and starts from 0 when absent, so a
        // first watch of 2 stores 2 and a second watch of 1 makes it 3.
        adData.videoWatch.put(point.name(), adData.videoWatch.get(point.name(), 0) + count);
        dataManager.adDataEntry.markDirty();
    }

    public void addDailyWatch(int count) {
        adData.dailyWatch += count;
        dataManager.adDataEntry.markDirty();
    }

    public void addTotalWatch(int count) {
        adData.totalWatch += count;
        dataManager.adDataEntry.markDirty();
    }

    public void resetDaily() {
        adData.dailyWatch = 0;
        dataManager.adDataEntry.markDirty();
    }

    public int getAdRewardsAll() {
        return adData.totalWatch;
    }
}
