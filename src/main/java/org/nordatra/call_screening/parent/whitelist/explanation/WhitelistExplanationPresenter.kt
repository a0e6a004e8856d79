/*
 * Runs the whitelist explanation bottom sheet. Attaching, tapping pay and closing each send an
 * analytics event tagged with the `from` value of fragmentContext, and the pay tap also asks the
 * view to open the paywall. While the screen is resumed it collects whitelistChangeFlow from the
 * interactor. Once an emission reports the app as bought, it turns the whitelist on, opens
 * onboarding through WhitelistStarter and dismisses the sheet.
 */
package org.nordatra.call_screening.parent.whitelist.explanation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.call_screening.parent.whitelist.WhitelistStarter
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistInteractor

class WhitelistExplanationPresenter(
    dependency: BasePresenterDependency,
    private val fragmentContext: WhitelistExplanationContext,
    private val whitelistInteractor: WhitelistInteractor,
    private val whitelistStarter: WhitelistStarter,
) : BasePresenter<WhitelistExplanationContract.View>(dependency), WhitelistExplanationContract.Presenter {

    /**
     * Holds the collection started in onResume so that onPause can cancel it; it is null while the
     * screen is paused.
     */
    private var observeBoughtJob: Job? = null

    override fun attach(view: WhitelistExplanationContract.View) {
        super.attach(view)
        analytics.track(
            AnalyticsEvent.Map(
                event = "whitelist_onboarding",
                params = mapOf(
                    EXTRA_FROM to fragmentContext.from
                ),
                sendGoogle = true,
                sendFirebase = true
            )
        )
    }

    override fun onPayButtonClicked() {
        analytics.track(
            AnalyticsEvent.Map(
                event = "whitelist_onboarding_clicked",
                params = mapOf(
                    EXTRA_FROM to fragmentContext.from
                ),
                sendGoogle = true,
                sendFirebase = true
            )
        )
        // Safe call: with no view attached, the tap only logs the event and no paywall opens.
        view?.showPaywall(WHITELIST_VALUE)
    }

    override fun onClose() {
        analytics.trackMap(
            event = "whitelist_onboarding_close",
            params = mapOf(
                EXTRA_FROM to fragmentContext.from
            ),
            sendFirebase = true,
            sendGoogle = true
        )
    }

    override fun onResume() {
        super.onResume()
        // A fresh job starts on each resume, and onPause cancels the previous one. With normal
        // resume and pause pairing, only one collector runs at a time.
        observeBoughtJob = viewModelScope.launch {
            whitelistInteractor.whitelistChangeFlow.collect {
                if (it.isAppBought) {
                    // The whitelist is enabled before onboarding is shown and this sheet is
                    // dismissed. Every bought emission repeats these three steps until the job is
                    // cancelled.
                    whitelistInteractor.setWhitelistEnabled(true)
                    whitelistStarter.showWhitelistOnboarding()
                    view?.dismiss()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        observeBoughtJob?.cancel()
        observeBoughtJob = null
    }

    private companion object {
        @Deprecated("В статистике вдруг появились урлы диплинков, чего не должно было быть")
        const val EXTRA_FROM = "from"

        @Deprecated("В статистике вдруг появились урлы диплинков, чего не должно было быть")
        const val WHITELIST_VALUE = "whitelist"
    }
}
