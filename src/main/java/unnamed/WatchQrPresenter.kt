/*
 * Drives a watch QR screen. It logs the screen when the presenter is built and applies
 * personalisation on each attach while the experiment is new. It logs each click before navigating
 * to the QR dialog or the no-device link.
 */
package unnamed

import org.nordatra.app.newarch.screen.watch.qrcode.WatchQrCodeFragment

class WatchQrPresenter(
    dependency: BasePresenterDependency,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val personalisationExperiment: PersonalisationExperiment,
    private val navigatorHolder: NavigatorHolder
) : BasePresenter<WatchQrView>(dependency) {

    init {
        analyticsFamilyFacade.trackScreenShown()
    }

    override fun attachView(view: WatchQrView) {
        super.attachView(view)
        if (personalisationExperiment.isNew()) {
            view.applyPersonalisation()
        }
    }

    private inline val navigator: CiceroneFacade? get() = navigatorHolder.currentNavigator()

    fun openWatchQrCode() {
        analyticsFamilyFacade.trackWatchQrCodeClicked()
        findNavigator()?.showDialog(WatchQrCodeFragment.newInstance(), "watch_qr", true)
    }

    fun openNoDeviceRoute() {
        analyticsFamilyFacade.trackNoDeviceClicked()

        // The getter reads navigatorHolder on each access; with no current navigator, the click is
        // only tracked.
        navigator?.navigate {
            openUrl(it, StoreLinks.buildCampaignUrl("route_screen_no_device", it))
        }
    }
}
