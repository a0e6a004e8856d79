package unnamed

import org.nordatra.app.newarch.screen.watch.imei.WatchIMEIFragment

class WatchIMEIRouter(private val navigatorHolder: NavigatorHolder) : ViewModel() {

    /**
     * A null imei is passed straight to newInstance.
     */
    fun openWatchIMEI(imei: String? = null) {
        // With no navigator attached, the call is silently dropped.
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
     * Closing reopens the same dialog under the same tag, with no imei.
     */
    fun onCloseClicked() {
        navigatorHolder.navigator()?.showDialog2(
            WatchIMEIFragment.newInstance(),
            "watch_imei",
            true
        )
    }
}
