package unnamed

/**
 * Callbacks the screen implements for errors, navigation and a received IMEI.
 */
interface StatisticsLoaderListener:BaseView {
    fun showError(error: String)
    fun openScreen(childId: String?, screenName: WarningReason)
    fun onImeiReceived(imei: String)
}
