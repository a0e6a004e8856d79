package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Entry actions run once per ViewModel instance, so recreating the screen does not repeat the open
 * event or the flag writes.
 */
class MtsSuccessViewModel(
    private val fragmentContext: MtsSuccessParams,
    private val mtsJuniorExperiment: MtsSubscriptionPresenter,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val authenticationInteractor: AuthenticationInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val mtsRouter: MtsScreenRouter,
    private val analyticsFacade: MtsJuniorAnalyticsTracker,
    private val mtsInteractor: MtsInteractor
) : ViewModel() {

    init {
        analyticsFacade.trackCodeSuccessOpen(fragmentContext.analyticsSource)
        mtsJuniorPrefs.isWebSsoComplete = true
        mtsJuniorPrefs.isPaywallFinished = true
        // Only these two launch targets re-authenticate and refresh children.
        if (fragmentContext.launchTarget == LaunchTarget.DEFAULT_DEEPLINK ||
            fragmentContext.launchTarget == LaunchTarget.ONLY_AUTH
        ) {
            viewModelScope.launch(InitErrorHandler(CoroutineExceptionHandler)) {
                reloadByToken()
            }
        }
    }

    private suspend fun reloadByToken() {
        // Authentication comes first. If it throws, the children refresh is skipped and the
        // exception goes to InitErrorHandler. A failing refresh on its own is caught here.
        withContext(Dispatchers2.io()) {
            authenticationInteractor.authenticateByToken(mtsJuniorPrefs.userToken)
            try {
                childrenInteractor.refreshChildren()
            } catch (e: Exception) {

            }
        }
    }


    fun onButtonClick() {
        mtsJuniorPrefs.isActivated = true
        mtsJuniorExperiment.markMtsActiveSubscriptionShown()
        analyticsFacade.trackCodeSuccessNext(fragmentContext.analyticsSource)
        // The profile fetch runs asynchronously, so the routing below does not wait for it.
        viewModelScope.launch(ButtonClickErrorHandler(CoroutineExceptionHandler)) {
            val profileId = mtsInteractor.fetchMtsUserProfileId()
            Logger3.tag("MTS_CHECK_PROFILE_UD").debug(profileId)
        }
        // The children list is read as it stands at click time, whether or not reloadByToken has
        // finished.
        if (childrenInteractor.children.isNotEmpty()) {
            mtsRouter.closeRouter()
        } else {
            mtsRouter.finishActivity()
        }
    }
}
