/*
 * Tracks consecutive failures and a retry delay: the first two failures leave the delay unchanged,
 * and from the third on each failure doubles it, kept within 20 seconds and 2 hours. From 0,
 * failures three, four and five give 20 s, 40 s and 80 s.
 */
package unnamed;

// 失败几次，等待多长时间重试的逻辑
public class BackoffPolicy implements RetryPolicy{
    private long currentDelay;
    private int failureCount;//失败次数
    private long maxDelay = 2 * 60 * 60 * 1000;//最长时间 2 小时
    private long minDelay = 20 * 1000;//最短时间 20 秒

    @Override
    public void onFailure() {
        failureCount++;
        updateState();
        // 连续失败 3 次后才开始加倍等待时间
        if(failureCount < 3){
            return;
        }
        currentDelay *= 2;
        currentDelay = Math.min(currentDelay, maxDelay);
        currentDelay = Math.max(currentDelay, minDelay);//设置时间范围
        scheduleRetry();
    }

    @Override
    public void onSuccess() {
        failureCount = 0;
        updateState();
        if(currentDelay == 0){
            return;
        }
        // Success cuts the delay to a quarter, e.g. 80 s becomes 20 s, while 40 s becomes 10 s,
        // which is under the minimum and resets to 0.
        currentDelay /= 4;
        if(currentDelay < minDelay){
            currentDelay = 0;
        }
    }

    @Override
    public long getDelay() {
        return currentDelay;
    }

    @Override
    public void reset() {
        currentDelay = 0;
        failureCount = 0;
    }

    private void updateState(){
    }

    private void scheduleRetry() {

    }
}
