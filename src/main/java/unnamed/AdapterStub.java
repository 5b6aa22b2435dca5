/*
 * Package-private subclass of ConfigBaseImpl that declares no members of its own.
 */
package unnamed;

class AdapterStub extends ConfigBaseImpl {
}
