/*
 * Something releasable, with a suspending wait for that release.
 */
package unnamed

internal interface Releasable {
    suspend fun awaitRelease()
    fun release()
}
