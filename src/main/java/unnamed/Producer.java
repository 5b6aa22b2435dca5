package unnamed;

/**
 * Source of a value.
 */
public interface Producer<R>{
    /**
     * Function that produces the value.
     * @return the produced value
     */
    R produce();
}
