/*
 * Extends BaseCheck with a suspending isAtLeast threshold check; it is marked internal API.
 */
package unnamed

@InternalApi
public interface SuspendingCheck: BaseCheck {

    public suspend fun isAtLeast(atLeast: Int): Boolean
}
