/*
 * Routes the watch IMEI screen: shows it as a dialog tagged "watch_imei", and resets navigation on
 * cancel or close. Each call does nothing when the holder has no navigator.
 */
package unnamed

import org.nordatra.app.newarch.screen.watch.imei.WatchIMEIFragment

class WatchIMEIRouter(private val navigatorHolder: NavigatorHolder) : ViewModel() {

    fun openWatchIMEI(imei: String? = null) {
        navigatorHolder.navigator()?.showDialog2(
            WatchIMEIFragment.newInstance(imei),
            "watch_imei",
            true
        )
    }

    fun onCancelClicked() {
        navigatorHolder.navigator()?.resetNavigation()
    }

    /**
     * Closing resets navigation, as cancelling does.
     */
    fun onCloseClicked() {
        navigatorHolder.navigator()?.resetNavigation()
    }
}
