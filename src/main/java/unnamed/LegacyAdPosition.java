/*
 * Declares a package-private subclass of AdPositionBase that adds no members.
 */
package unnamed;

class LegacyAdPosition extends AdPositionBase {
}
