/*
 * Keeps the A/B test configuration for each server id in memory and in a PreferenceStore, and
 * hands typed configs to callers. `init` restores the entries cached for the server ids listed in
 * `AbConfig`. `updateFromJson` replaces and persists entries from an "ab_list" response, then
 * reports which ids came back filled or empty. Both paths notify the one listener registered for
 * each affected id. `getService` builds a `ServerConfigList` of the requested class from a stored
 * entry and caches it on that entry. `updateFromJson` writes to the store set by `init`, so `init`
 * must run first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbTestManager {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static AbTestManager openAbtManager; //单例引用
    /**
     * 本地缓存存储的 Map;
     * key : 服务器ID   value : 服务信息;
     */
    private HashMap<Integer, NestedWrapper> services = new HashMap<>();
    /**
     * Holds one listener per server id, so a second addListener for the same id replaces the
     * first.
     */
    private HashMap<Integer, AbListener> listeners = new HashMap<>();
    /**
     * 本地存储;
     */
    private PreferenceStore storage;
    private AbConfig config;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized AbTestManager getInstance() {
        if (openAbtManager == null)
            openAbtManager = new AbTestManager();
        return openAbtManager;
    }

    /**
     * 初始化，读取本地保存的上次拉取的配置数据
     *
     * @param context 上下文
     * @param storage 预存储对象
     */
    public void init(Context context, PreferenceStore storage) {
        this.config = AbConfig.from(context);
        this.storage = storage;
        // Only ids listed in the config are restored, read from the same "service_<id>" key that
        // updateFromJson writes.
        for (int serverId : config.serverIds) {
            String cached = this.storage.getString("service_" + serverId, null);
            // Missing or empty entries are skipped, and bad JSON is caught per id, so the other
            // ids still load.
            if (!TextUtils.isEmpty(cached)) {
                try {
                    JSONObject data = new JSONObject(cached);
                    NestedWrapper asw = new NestedWrapper();
                    asw.parse(data);
                    services.put(serverId, asw);
                    Logger.d("ABTestAPI", "Cache:" + asw);
                    notifyListener(serverId, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 更新服务;
     * 在网络返回后,将services信息同步到本地;
     */
    public void updateFromJson(JSONObject root, boolean fromNet) {
        // Without "ab_list", the map, the storage and the reporting are all left untouched.
        JSONArray ja = root.optJSONArray("ab_list");
        if (ja == null) {
            return;
        }
        for (int i = 0; i < ja.length(); i++) {
            JSONObject data = ja.optJSONObject(i);
            NestedWrapper asw = new NestedWrapper();
            asw.parse(data);
            // 缓存map
            services.put(asw.serverId, asw);
            // 缓存本地
            storage.putString("service_" + asw.serverId, data.toString());
            // 如果是网络请求，更新时间
            if (fromNet) {
                // Rewritten for each entry, so it ends as the time of the last entry processed.
                storage.putLong("update_time_", System.currentTimeMillis()).apply();
            }
            Logger.d("ABTestAPI", "Net:" + asw);
            // Listeners get true whether the data came from the network or not.
            notifyListener(asw.serverId, true);
        }

        reportServerIds(root);
    }

    /**
     * Sorts each "ab_list" entry by its first "configures" element only. Example: {server_id 3,
     * configures []} and {server_id 7, configures [{configure_id 12, user_trace_id 40}]} give
     * empty "3", success "7:12", source "7" and solution "40". A missing configure_id or
     * user_trace_id is written as -1.
     */
    private void reportServerIds(JSONObject root) {
        JSONArray ja = root.optJSONArray("ab_list");
        if (ja == null) {
            return;
        }
        int sumSize = ja.length();
        StringBuilder emptyServerIds = new StringBuilder();
        StringBuilder sucServerIds = new StringBuilder();
        StringBuilder sourceIds = new StringBuilder();
        StringBuilder solutionIds = new StringBuilder();
        for (int i = 0; i < sumSize; i++) {
            JSONObject data = ja.optJSONObject(i);
            int serverId = data.optInt("server_id");
            JSONArray jsonArray = data.optJSONArray("configures");
            if (jsonArray == null || jsonArray.length() == 0 || jsonArray.optJSONObject(0) == null || jsonArray.optJSONObject(0).length() == 0) {
                // A comma goes before every id except the first, giving lists like "3,5".
                if (!emptyServerIds.toString().isEmpty()) {
                    emptyServerIds.append(",");
                }
                emptyServerIds.append(serverId);
            } else {
                if (!sucServerIds.toString().isEmpty()) {
                    sucServerIds.append(",");
                }
                sucServerIds.append(serverId + ":" + jsonArray.optJSONObject(0).optInt("configure_id".trim(), -1));

                if (!sourceIds.toString().isEmpty()) {
                    sourceIds.append(",");
                }
                sourceIds.append(serverId);

                if (!solutionIds.toString().isEmpty()) {
                    solutionIds.append(",");
                }
                solutionIds.append(jsonArray.optJSONObject(0).optInt("user_trace_id".trim(), -1));
            }
        }
        if (Logger.isDebug()) {
            Logger.d("ABTestAPI", "emptyServerIds=" + emptyServerIds.toString());
            Logger.d("ABTestAPI", "sucServerIds=" + sucServerIds.toString());
        }
        // Success is logged once for the whole response, with the three comma lists in matching
        // order.
        if (!sucServerIds.toString().isEmpty()) {
            AdRequestLogger.logRequestSuccess(sourceIds.toString(), sucServerIds.toString(), solutionIds.toString());
        }
        if (!emptyServerIds.toString().isEmpty()) {
            if (Logger.isDebug()) {
                Logger.d("ABTestAPI", "fails =" + emptyServerIds.toString());
            }
            // Empty ids are logged as a single failure with an empty source and the code "5".
            AdRequestLogger.logRequestFail("", emptyServerIds.toString(), "5");
        }
    }

    private void notifyListener(int serverId, boolean successFromNet) {
        if (listeners == null || listeners.size() <= 0) {
            return;
        }
        // Only the listener registered under exactly this server id is called.
        if (listeners.containsKey(serverId)) {
            AbListener listener = listeners.get(serverId);
            if (listener != null) {
                listener.onResult(serverId, successFromNet);
            }
        }
    }

    public void addListener(int serverId, AbListener listener, boolean syncAlways) {
        if (listener == null) {
            return;
        }
        try {
            listeners.put(serverId, listener);

            // With syncAlways, a listener added after the data arrived is called at once with
            // true, so it does not miss results already delivered.
            if (syncAlways && !(services.size() <= 0) && services.get(serverId) != null) {
                listener.onResult(serverId, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过服务器的ID,获取配置信息;
     *
     * @return 获取的配置信息
     */
    public <T extends ServerConfigList> T getService(int serverId, Class<T> cls) {
        // Returns null when no entry exists for the id. A cached config is reused only if its
        // class equals cls exactly, so a subclass or another class triggers a rebuild. The rebuild
        // uses cls's no-arg constructor and loadFrom, and replaces the cached config. Asking for
        // two classes in turn rebuilds each time. If instantiation fails, null is returned and the
        // entry is unchanged.
        if (services.isEmpty()) {
            return null;
        }
        NestedWrapper nw = services.get(serverId);
        if (nw == null) {
            return null;
        }
        if (nw.config == null || nw.config.getClass() != cls) {
            T sc = null;
            try {
                sc = cls.newInstance();
                sc.loadFrom(nw);
                // 新的数据;
                nw.config = sc;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return sc;
        }
        return (T) nw.config;
    }
}
