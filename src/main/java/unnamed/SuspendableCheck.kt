/*
 * Declares a check with a suspending execute step and a non-suspending readiness query.
 */
package unnamed

public interface SuspendableCheck {
    public suspend fun execute()

    public fun isReady(): Boolean
}
