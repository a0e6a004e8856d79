/*
 * Single suspending operation that implementers run through execute().
 */
package unnamed

interface SuspendableAction {
    suspend fun execute()
}
