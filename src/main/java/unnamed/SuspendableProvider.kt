/*
 * Declares a suspending fetch that reports success or failure without returning a value.
 */
package unnamed

internal interface SuspendableProvider {
    suspend fun fetch(): Result<Unit>
}
