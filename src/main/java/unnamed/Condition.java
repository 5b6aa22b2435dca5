/*
 * A single yes/no test that implementers evaluate on demand.
 */
package unnamed;

interface Condition {
	boolean check();
}
