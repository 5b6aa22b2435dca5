/*
 * Acts as the SDK's service locator: it holds the application Context and the "analy_sdk"
 * SharedPreferences, and builds each collaborator on its first request, caching it in a field so
 * later calls return the same instance. Many collaborators receive this provider in their
 * constructor and reach prefs and one another through it. getStatsTracker and getEventSink return
 * the same cached EventQueue and EventReporter as the public getters.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppServiceProvider implements SdkEnvironment {
    Context context;
    ConfigStore configStore;
    AbTestConfig abTestConfig; // ab 测试配置
    RetryPolicy retryPolicy; // 失败重试

    ReportSession reportSession;

    EventDispatcher eventDispatcher;// 事件分发类

    @Override
    public AdConfigReader getStatsTracker() {
        return this.getEventQueue();
    }

    @Override
    public EventSink getEventSink() {
        return this.getEventReporter();
    }

    public AppServiceProvider(Context context) {
        // Keeping the application Context rather than the caller's avoids holding an Activity for
        // the provider's lifetime; prefs is opened here once, so getPrefs never returns null.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("analy_sdk", Context.MODE_PRIVATE);
    }

    @Override
     public Context getContext() {
        return context;
    }


    @Override
    public boolean checkInternetPermission(){
        // A missing INTERNET permission is treated as a setup error and thrown, so this method
        // either returns true or throws and never returns false.
        boolean flag = PermissionUtils.hasPermission(context, "android.permission.INTERNET");
        if (false == flag){
            throw new RuntimeException("miss Permission: android.permission.INTERNET");
        }
        return true;
    }

    @Override
    public AbTestConfig getAbTestConfig() {
        if (abTestConfig == null){
            abTestConfig = new AbTestConfigImpl(this);
        }
        return abTestConfig;
    }

    SharedPreferences prefs;
    @Override
    public RetryPolicy getRetryPolicy() {
        if (retryPolicy == null) {
            retryPolicy = new BackoffPolicy();
        }
        return retryPolicy;
    }

    @Override
    public ConfigStore getConfigStore() {
        if (configStore == null) {
            configStore = new ConfigLoader(this);
        }
        return configStore;
    }

    @Override
    public SharedPreferences getPrefs() {
        return prefs;
    }

    CounterSource storage;
    @Override
    public CounterSource getStorage() {
        if (storage == null) {
            storage = new LocalStorage(this);
        }
        return storage;
    }

    //优先级策略
    EventPriorityRules priorityRules;
    @Override
    public PriorityPolicy getPriorityRules() {
        if (priorityRules == null) {
            priorityRules = new EventPriorityRules();
        }
        return priorityRules;
    }

    ActivityFilter networkClient;
    @Override
    public ActivityFilter getNetworkClient() {
        if (networkClient == null) {
            networkClient = new HttpClient(context);
        }
        return networkClient;
    }

    @Override
    public ReportSession getReportSession() {
        if (reportSession != null) {
            return reportSession;
        }
        // Unlike the other getters, this one can return null when ReportSession.isSupported says
        // no, and the check runs again on each call until a session exists; callers such as
        // AbTestConfigImpl.setAbTest test for null.
        if (ReportSession.isSupported(getContext())) {
            reportSession = new ReportSession(this);
        }
        return reportSession;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        if (eventDispatcher == null) {
            eventDispatcher = new EventDispatcher(this);
        }
        return eventDispatcher;
    }

    EventReporter eventReporter;
    public EventReporter getEventReporter(){
        if (eventReporter == null) {
            eventReporter = new EventReporter(this);
        }
        return eventReporter;
    }

    EventQueue eventQueue;
    public EventQueue getEventQueue(){
        if (eventQueue == null) {
            eventQueue = new EventQueue(this);
        }
        return eventQueue;
    }
}
