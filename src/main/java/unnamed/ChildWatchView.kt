/*
 * Screen contract for watching a child: live tracking, watch state, navigation bar, errors and
 * closing.
 */
package unnamed

import org.nordatra.family.parent.Child

interface ChildWatchView : UpgradeView {
    fun setLiveTrackingEnabled(isLiveEnabled: Boolean)
    fun setChildWatching(child: Child, isWatchedFunction: Boolean)
    fun setNavBarVisible(isVisible: Boolean)
    fun showError()
    fun closeScreen()
}
