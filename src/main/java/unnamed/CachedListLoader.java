/*
 * Loader that saves fetched data in the "now" bucket of its store. While a load is in progress and
 * nothing is shown yet, `fillFromCache` shows the stored records, topped up from the "common"
 * bucket.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

class CachedListLoader extends BaseListLoader {

    CachedListLoader(Context context, Dispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    void parseJson(JSONObject data) {
        // Saves the whole object under now, which getCount then counts.
        getStore().save(LoadPriority.now, data);
    }

    @Override
    int getCount() {
        return getStore().count(LoadPriority.now);
    }

    @Override
    public long getTimeout() {
        // Returns a 5000 ms timeout when cached records exist; otherwise it returns -1.
        if (getCount() > 0)
            return 5000L;
        return -1;
    }

    /**
     * 先加载缓存的数据;
     * 只有在加载中且数据没有展示的情况下,才会加载cache数据;
     */
    public boolean fillFromCache() {
        if (!isLoading())
            return false;

        if (isShowing())
            return false;

        CounterSource counter = getCache();
        CacheStore store = getStore();
        int count = counter.getCount();
        List records = store.load(LoadPriority.now, count);
        if (records.size() == 0) {
            // With nothing cached, loading is cleared so the load ends without showing anything.
            loading = false;
            return false;
        }
        // 缓存数量少于请求的数量时,需要额外补充数据;
        if (records.size() < count) {
            // Example: if 10 are requested and the now bucket has 4, the other 6 come from common.
            records.addAll(store.load(LoadPriority.common, count - records.size()));
        }
        // Set before handleRecords, so later calls return false through the isShowing check.
        showing = true;

        handleRecords(records);
        return true;
    }

}
