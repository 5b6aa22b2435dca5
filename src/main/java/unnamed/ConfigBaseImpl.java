/*
 * Package-private subclass of ConfigBase that adds no members.
 */
package unnamed;

class ConfigBaseImpl extends ConfigBase
{
}
