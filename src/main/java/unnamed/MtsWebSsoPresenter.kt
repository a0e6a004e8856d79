/*
 * Drives a web single sign-on screen: once the view is created it records an open event and asks
 * the view to load the SSO URL obtained from mtsInteractor. When the page yields an auth code,
 * getUserTokenAndLoadConfig logs in with it. A successful login refreshes children and pending
 * purchases, sets both sign-in preference flags, then routes to a success or error screen through
 * mtsRouter. loadingState is shared with the view and toggled by showLoading, hideLoading and the
 * login flow.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsJrInteractor.MtsJrInteractor
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenInteractor
import timber.log.Timber
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MtsWebSsoPresenter(
    private val fragmentContext: MtsWebSsoFragmentContext,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val childrenInteractor: ChildrenInteractor,
    private val mtsInteractor: MtsJrInteractor,
    private val billingInteractor: BillingInteractor,
    private val mtsRouter: MtsScreenRouter,
    dependency: BasePresenterDependency,
    private val analyticsFacade: MtsJuniorAnalyticsTracker,
) : BasePresenter<MtsWebSsoView>(dependency) {

    /**
     * Observed by the view; true while a load or login is in progress.
     */
    val loadingState: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)

    fun showLoading() {
        loadingState.value = true
    }

    fun onCloseClicked() {
        analyticsFacade.trackSsoClose(fragmentContext.screen)
    }

    fun onViewCreated() {
        analyticsFacade.trackSsoOpen(fragmentContext.screen)
        // If the view is gone by the time the URL arrives, the null-safe call loads nothing.
        viewModelScope.launch(defaultCoroutineExceptionHandler) {
            view?.loadUrl(mtsInteractor.getWebSsoUrl())
        }
    }

    fun hideLoading() {
        loadingState.value = false
    }

    /**
     * Ensures a user exists first, then checks the filtered billing information: an MTS Junior
     * subscription leads to the success screen, anything else to the error screen with a fixed
     * description.
     */
    private suspend fun checkUserSubscription() {
        // Called for its side effect; the returned user is not used here.
        registerUserIfNeeded()

        if (billingInteractor.getFilteredBillingInformation().isMtsJuniorSubscription) {
            mtsRouter.showSuccessScreen(fragmentContext.launchTarget, fragmentContext.screen)
        } else {
            val description = "Нет подписки"
            mtsRouter.showErrorScreen(description, fragmentContext.launchTarget, fragmentContext.screen)
        }
    }

    // Returns the current user, or the result of registering a new one when there is none
    private suspend fun registerUserIfNeeded(): Any {
        return withContext(Dispatchers.IO) {
            userProvider.get() ?: authenticationInteractor.register()
        }
    }

    fun getUserTokenAndLoadConfig(authCode: String) {
        // Set before the coroutine starts so the view shows progress at once; both result branches
        // set it back to false.
        loadingState.value = true

        viewModelScope.launch {
            authenticationInteractor.loginByMtsCode(authCode)
                .onSuccess { user ->
                    // загружаем данные пользователя
                    withContext(Dispatchers.IO) {
                        // Runs on the IO dispatcher before the preference flags are written; the
                        // value returned by hasPendingPurchase is not used here.
                        childrenInteractor.forceUpdateSync()

                        billingInteractor.hasPendingPurchase()
                    }
                    mtsJuniorPrefs.isMtsJuniorSignIn = true
                    mtsJuniorPrefs.isMtsJuniorActivated = true

                    // The default deep link goes straight to success with no subscription check;
                    // every other launch target goes through checkUserSubscription.
                    when (fragmentContext.launchTarget) {
                        LaunchTarget.DEFAULT_DEEPLINK -> mtsRouter.showSuccessScreen(
                            fragmentContext.launchTarget,
                            fragmentContext.screen
                        )
                        else -> checkUserSubscription()
                    }
                    loadingState.value = false
                }
                .onFailure { th ->
                    val description = errorMessageProvider.getErrorMessage(th)

                    Timber.tag("MtsJunior").d("Throwable = $description")

                    mtsJuniorPrefs.isMtsJuniorSignIn = false
                    mtsRouter.showErrorScreen(description, fragmentContext.launchTarget, fragmentContext.screen)
                    loadingState.value = false
                }
        }
    }
}
