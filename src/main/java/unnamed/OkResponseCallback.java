/*
 * Package-private subclass of OkResponseBase that adds no members.
 */
package unnamed;

class OkResponseCallback extends OkResponseBase
{
}
