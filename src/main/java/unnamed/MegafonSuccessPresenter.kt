package unnamed

import androidx.lifecycle.ViewModel
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonAnalyticsFacade

/** The Megafon success screen: going on (or back) leaves the operators' screen. */
class MegafonSuccessPresenter(
    private val router: Router,
    private val analytics: MegafonAnalyticsFacade,
    private val userProvider: UserProvider,
) : ViewModel() {

    private val userId: String
        get() = userProvider.get()?.id.orEmpty()

    fun onScreenShown() {
        analytics.trackMegafonSuccessShown(userId)
    }

    fun onScreenHidden() = Unit

    fun handleEvent(event: FunctionsEvent) {
        if (event == FunctionsEvent.OnNextClicked) analytics.trackMegafonSuccessNext(userId)
        router.close()
    }
}
