/*
 * Backs a screen whose creation sends an open event with the context's analyticsSource, sets two
 * MtsJuniorPrefs flags and, for some launch targets, refreshes the token and children in the
 * background. Its one action, onButtonClick, sets the activation flag, closes the paywall
 * experiment, logs a fetched profile id and routes by whether any children are present.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsJrInteractor.MtsJrInteractor
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.experiments.MtsJuniorExperiment
import org.nordatra.support.operators.mts.presentation.success.MtsSuccessScreenContext
import timber.log.Timber

class MtsSuccessViewModel(
    private val fragmentContext: MtsSuccessScreenContext,
    private val mtsJuniorExperiment: MtsJuniorExperiment,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val authenticationInteractor: AuthenticationInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val mtsRouter: MtsScreenRouter,
    private val analyticsFacade: MtsJuniorAnalyticsTracker,
    private val mtsInteractor: MtsJrInteractor
) : ViewModel() {

    init {
        analyticsFacade.trackCodeSuccessOpen(fragmentContext.analyticsSource)
        mtsJuniorPrefs.isMtsJuniorWebSsoSuccessComplete = true
        mtsJuniorPrefs.isOperatorPaywallFinished = true
        // Only DEFAULT_DEEPLINK and ONLY_AUTH start the reload; any other launch target skips it.
        if (fragmentContext.launchTarget == LaunchTarget.DEFAULT_DEEPLINK ||
            fragmentContext.launchTarget == LaunchTarget.ONLY_AUTH
        ) {
            // The job is not kept, so it runs until it ends or viewModelScope is cancelled when
            // the view model is cleared; an exception from updateToken reaches InitErrorHandler.
            viewModelScope.launch(InitErrorHandler(CoroutineExceptionHandler)) {
                reloadByToken()
            }
        }
    }

    private suspend fun reloadByToken() {
        // Both calls run on the IO dispatcher, and forceUpdateSync starts only after updateToken
        // returns.
        withContext(Dispatchers.IO) {
            authenticationInteractor.updateToken(mtsJuniorPrefs.mtsJuniorUserToken)
            // A failed sync is caught here, so it neither ends the coroutine with an error nor
            // reaches InitErrorHandler.
            try {
                childrenInteractor.forceUpdateSync()
            } catch (e: Exception) {

            }
        }
    }


    fun onButtonClick() {
        mtsJuniorPrefs.isMtsJuniorActivated = true
        mtsJuniorExperiment.closedMtsPaywall()
        analyticsFacade.trackCodeSuccessNext(fragmentContext.analyticsSource)
        // The fetch is launched and not awaited, so the routing below runs without waiting for it;
        // its exceptions go to ButtonClickErrorHandler.
        viewModelScope.launch(ButtonClickErrorHandler(CoroutineExceptionHandler)) {
            val profileId = mtsInteractor.fetchMtsUserProfileId()
            Timber.tag("MTS_CHECK_PROFILE_UD").d(profileId)
        }
        // With at least one child the router is closed, with none the activity is finished; if the
        // reload from init is still running, this list may not reflect it.
        if (childrenInteractor.getChildren().isNotEmpty()) {
            mtsRouter.closeRouter()
        } else {
            mtsRouter.finishActivity()
        }
    }
}
