/*
 * MVP view contract: show an apps map and toggle overlay visibility.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface OverlayAppsView : MvpView {
    fun showApps(apps: Map<Int, String>)
    fun setOverlayVisible(isVisible: Boolean)
}
