/*
 * Presenter for the success screen. Attaching records a shown event in two analytics channels.
 * Every way of leaving the screen (next, back click, system back) runs one exit path: it logs the
 * next and survey-open events, stores the paywall as closed in KcellPrefs and sends the view to
 * child connection.
 */
package org.nordatra.app.mobileOperators.kcellPromoConnection.fragments.successScreen

import org.nordatra.app.mobileOperators.kcellPromoConnection.KcellAnalyticsFacade
import org.nordatra.app.mobileOperators.kcellPromoConnection.KcellPrefs
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent

internal class KcellSuccessScreenPresenter(
    dependency: BasePresenterDependency,
    private val kcellAnalyticsFacade: KcellAnalyticsFacade,
    private val kcellPrefs: KcellPrefs,
    private val marketingAnalytics: MarketingAnalytics,
) : BasePresenter<KcellSuccessScreenContract.View>(dependency), KcellSuccessScreenContract.Presenter {

    override fun attach(view: KcellSuccessScreenContract.View) {
        super.attach(view)
        kcellAnalyticsFacade.trackKcellSuccessShown()
        // Runs on every attach, so attaching a view again logs both events again.
        marketingAnalytics.track(MarketingEvent.KcellFullReg)
    }

    override fun onNext() {
        kcellAnalyticsFacade.trackKcellSuccessNext()
        kcellAnalyticsFacade.trackSurveyOpen()
        // Runs before navigation, so the flag is stored even if the view is already detached and
        // the navigation call is skipped.
        kcellPrefs.setKcellPaywallClosed(true)
        view?.goToChildConnect()
    }

    override fun backClicked() {
        onNext()
    }

    /**
     * Runs onNext first and then returns true.
     */
    override fun onBackPressedHandled() = true.also { onNext() }
}
