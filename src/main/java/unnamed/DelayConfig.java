/*
 * Holds a delay in milliseconds, defaulting to 10000. getDelay floors it at -1, so -5 becomes -1,
 * and a null config gives 10000.
 */
package unnamed;

public class DelayConfig {
    public long delayMillis = 10000L;

    /**
     * @return 延迟时间,最小为 -1;delayDesc 为 null 时返回 10000
     */
    public static long getDelay(DelayConfig delayDesc){
        if(delayDesc!=null){
            return Math.max(-1L,delayDesc.delayMillis);
        }
        return 10000L;
    }

    public DelayConfig setDelay(long delay){
        delayMillis =delay;
        return this;
    }
}
