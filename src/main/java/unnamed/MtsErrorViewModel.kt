/*
 * Ties the error screen's lifecycle callbacks to analytics, routing and the experiment. Attaching
 * logs an open event and fetches a profile id, and detaching logs a close event and finishes the
 * activity.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import timber.log.Timber
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsJrInteractor.MtsJrInteractor
import org.nordatra.paywalls.experiments.MtsJuniorExperiment

class MtsErrorViewModel(
    private val fragmentContext: ErrorReport,
    private val mtsRouter: MtsScreenRouter,
    private val analyticsFacade: MtsJuniorAnalyticsTracker,
    private val mtsInteractor: MtsJrInteractor,
    private val mtsJuniorExperiment: MtsJuniorExperiment
) : ViewModel(), ViewCallbacks {

    override fun onReset() {
        // The experiment is told that the paywall closed before the router shows the paid error.
        mtsJuniorExperiment.closedMtsPaywall()
        mtsRouter.showPaidError()
    }

    override fun onAttach() {
        analyticsFacade.trackCodeErrorOpen(
            fragmentContext.errorText,
            fragmentContext.referrer
        )
        // The handler only logs a failed fetch, so the failure does not crash the app. The job is
        // cancelled when the view model is cleared.
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            Timber.e(throwable)
        }) {
            val mtsUserProfileId = mtsInteractor.fetchMtsUserProfileId()
            Timber.tag("MTS_CHECK_PROFILE_UD").d(mtsUserProfileId)
        }
    }

    override fun onDetach() {
        analyticsFacade.trackCodeErrorClose(fragmentContext.errorText, fragmentContext.referrer)
        mtsRouter.finishActivity()
    }
}
