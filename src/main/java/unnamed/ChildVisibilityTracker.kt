/*
 * Checks visibility and suspends until a given child id is shown.
 */
package unnamed

interface ChildVisibilityTracker {
    fun isVisible(): Boolean

    suspend fun waitForChildShown(childId: String, wasShown: (Boolean) -> Unit): Boolean
}
