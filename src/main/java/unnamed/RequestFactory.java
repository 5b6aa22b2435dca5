/*
 * Produces a Result, with or without a CachePolicy.
 */
package unnamed;

public interface RequestFactory {
    Result create();

    Result createWith(CachePolicy cachePolicy);
}
