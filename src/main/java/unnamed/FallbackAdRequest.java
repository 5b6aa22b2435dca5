/*
 * Declares a package-private subclass of AdRequestBase that adds no members.
 */
package unnamed;

class FallbackAdRequest extends AdRequestBase {
}
