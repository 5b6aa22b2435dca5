/*
 * Package-private BaseContainer subclass adding only a no-argument constructor.
 */
package unnamed;

class BaseView extends BaseContainer {
    BaseView() {
    }
}
