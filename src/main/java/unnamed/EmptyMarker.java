/*
 * Package-private empty class with no members or behavior.
 */
package unnamed;

class EmptyMarker {
}
