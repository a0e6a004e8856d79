/*
 * Declares the per-child operations a caller can invoke, each keyed by a child id string, plus one
 * that clears the whole selection.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

interface ChildActions {
    fun clearSelection()
    fun selectChild(childId: String)
    fun deselectChild(childId: String)
    fun pauseTracking(childId: String)
    fun resumeTracking(childId: String)
    fun muteChild(childId: String)
    fun unmuteChild(childId: String)
    fun lockChild(childId: String)
    /**
     * Unlike the others, this returns a StateFlow whose current value may be null.
     */
    fun getChildLocation(childId: String): StateFlow<ProtectionLevel?>
    fun unlockChild(childId: String)
    fun showChild(childId: String)
    fun hideChild(childId: String)

}
