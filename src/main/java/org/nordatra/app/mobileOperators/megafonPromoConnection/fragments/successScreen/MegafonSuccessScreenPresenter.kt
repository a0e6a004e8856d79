/*
 * Presenter for the success screen. On attach it records that the screen was shown. Both next and
 * back mark the paywall as closed, log analytics and send the view on to child connection.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.successScreen

import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonAnalyticsFacade
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonPrefs
import org.nordatra.auth.UserManagerHolder
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent

class MegafonSuccessScreenPresenter(
    dependency: BasePresenterDependency,
    private val megafonAnalyticsFacade: MegafonAnalyticsFacade,
    private val preferences: MegafonPrefs,
    private val marketingAnalytics: MarketingAnalytics,
) : BasePresenter<MegafonSuccessScreenContract.View>(dependency),
    MegafonSuccessScreenContract.Presenter {

    /**
     * Read once at construction; falls back to an empty string when there is no user manager
     * instance or no user.
     */
    val userId = UserManagerHolder.getInstance()?.user?.id ?: ""

    override fun attach(view: MegafonSuccessScreenContract.View) {
        super.attach(view)
        megafonAnalyticsFacade.trackMegafonSuccessShown(userId)
        marketingAnalytics.track(MarketingEvent.MgfFullReg)
    }

    override fun onNext() {
        // Set before navigating, so the flag is stored even when no view is attached.
        preferences.isMegafonPaywallClosed = true
        megafonAnalyticsFacade.trackMegafonSuccessNext(userId)
        megafonAnalyticsFacade.trackSurveyOpen()
        view?.goToChildConnect()
    }

    override fun onBackPressedHandled(): Boolean {
        // Back behaves exactly like next, and returning true reports the press as handled.
        onNext()
        return true
    }
}
