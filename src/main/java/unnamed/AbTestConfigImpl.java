package unnamed;

import java.util.Random;

/**
 * 通过 SharedPreferences 保存 user_lose_rate 和 service_ab_test
 */
public class AbTestConfigImpl implements AbTestConfig {

    SdkEnvironment provider;
    public AbTestConfigImpl(SdkEnvironment provider){
       this.provider = provider;
    }

    int loseRate = -1;

    @Override
    public int getLoseRate(){
        // Valid range is 1 to 100. The initial -1 forces a read from prefs.
        if (loseRate <= 100 && loseRate > 0){
            return loseRate;
        }

        //读取 key：user_lose_rate 对应的值
        loseRate = provider.getPrefs().getInt("user_lose_rate", -1);
        //如果保存的值合法，直接返回
        if (loseRate <= 100 && loseRate > 0){
            return loseRate;
        }
        //否则随机 1 - 100 的一个随机数
        loseRate = new Random().nextInt(100) + 1;
        //并且保存到 key 中
        provider.getPrefs().edit().putInt("user_lose_rate", loseRate).commit();
        return loseRate;
    }

    @Override
    public int getAbTest() {
        // Only positive values are cached. Zero or negative rereads prefs on every call.
        if (abTest > 0) {
            return abTest;
        }
        abTest = provider.getPrefs().getInt("service_ab_test", abTest);

        return provider.getPrefs().getInt("service_ab_test", -1);
    }


    int abTest = -1;
    @Override
    public void setAbTest(int value) {
        // Read before the write so a change can be detected. The session resets only when the
        // value differs.
        int old = getAbTest();//旧值
        // apply() writes asynchronously. Setting abTest right after lets getAbTest return the new
        // value at once.
        provider.getPrefs().edit().putInt("service_ab_test", value).apply();
        abTest = value;

        ReportSession session = provider.getReportSession();

        //如果有变化，则重置 session
        if (old != value && session != null) {
            session.reset();
        }
    }
}
