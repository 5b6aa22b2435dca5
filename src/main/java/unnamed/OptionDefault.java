/*
 * Declares a final subclass of Option that adds no members.
 */
package unnamed;

public final class OptionDefault extends Option {
}
