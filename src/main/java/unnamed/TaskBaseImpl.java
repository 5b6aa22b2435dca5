/*
 * Package-private subclass of TaskBase that adds no members.
 */
package unnamed;

class TaskBaseImpl extends TaskBase
{
}
