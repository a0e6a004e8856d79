/*
 * View callbacks for showing errors, opening a screen for a child, and receiving an IMEI.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface StatisticsLoaderListener:MvpView {
    fun showError(error: String)
    fun openScreen(childId: String?, screenName: WarningReason)
    fun onImeiReceived(imei: String)
}
