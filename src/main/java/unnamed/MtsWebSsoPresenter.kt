package unnamed

import org.nordatra.billing.domain.BillingInteractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MtsWebSsoPresenter(
    private val fragmentContext: MtsFragmentContext,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val childrenInteractor: ChildrenInteractor,
    private val mtsInteractor: MtsInteractor,
    private val billingInteractor: BillingInteractor,
    private val mtsRouter: MtsScreenRouter,
    dependency: PresenterDependency,
    private val analyticsFacade: MtsJuniorAnalyticsTracker,
) : BasePresenter<MtsWebSsoView>(dependency) {

    /**
     * Starts false; set by showLoading/hideLoading and by the auth flow.
     */
    override val loadingState: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)

    override fun showLoading() {
        loadingState.value = true
    }

    override fun onCloseClicked() {
        // Closing only reports analytics; navigation is not triggered here.
        analyticsFacade.trackSsoClose(fragmentContext.screen)
    }

    override fun onViewCreated() {
        analyticsFacade.trackSsoOpen(fragmentContext.screen)
        // view is null when detached, and then the fetched URL is dropped; failures go to
        // exceptionHandler.
        scopeOf().launch(exceptionHandler) {
            view?.loadUrl(mtsInteractor.getWebSsoUrl())
        }
    }

    override fun hideLoading() {
        loadingState.value = false
    }

    /**
     * Ensures a user exists before billing is read. Only an MTS Junior subscription leads to the
     * success screen; anything else shows the error screen with a fixed description.
     */
    private suspend fun checkUserSubscription() {
        registerUserIfNeeded()

        if (billingInteractor.getFilteredBillingInformation().isMtsJuniorSubscription()) {
            mtsRouter.showSuccessScreen(fragmentContext.launchTarget, fragmentContext.screen)
        } else {
            val description = "Нет подписки"
            mtsRouter.showErrorScreen(description, fragmentContext.launchTarget, fragmentContext.screen)
        }
    }

    // Returns the current user, or the result of registering a new one when there is none
    private suspend fun registerUserIfNeeded(): Any {
        return withContext(Dispatchers2.background()) {
            userProvider.get() ?: authenticationInteractor.registerUser()
        }
    }

    override fun getUserTokenAndLoadConfig(authCode: String) {
        loadingState.value = true

        scopeOf().launch {
            authenticationInteractor.authorizeByCode(mtsJuniorPrefs.getAuthCode())
                .onSuccess { user ->
                    // загружаем данные пользователя
                    withContext(Dispatchers2.background()) {
                        childrenInteractor.loadChildren()

                        billingInteractor.hasPendingPurchase()
                    }
                    // Both flags are set only after children are loaded and the pending purchase
                    // check returns.
                    mtsJuniorPrefs.setSignIn(true)
                    mtsJuniorPrefs.setActivated(true)

                    // A DEFAULT_DEEPLINK launch goes straight to the success screen without the
                    // subscription check; every other target checks the subscription.
                    when (fragmentContext.launchTarget) {
                        LaunchTarget.DEFAULT_DEEPLINK -> mtsRouter.showSuccessScreen(
                            fragmentContext.launchTarget,
                            fragmentContext.screen
                        )
                        else -> checkUserSubscription()
                    }
                    // Loading is cleared only after routing has been started.
                    loadingState.value = false
                }
                .onFailure { th ->
                    val description = resourceProvider.getErrorMessage(th)

                    Logger2.tag("MtsJunior").d("Throwable = $description")

                    // Only the sign-in flag is cleared on failure; the activated flag keeps its
                    // previous value.
                    mtsJuniorPrefs.setSignIn(false)
                    mtsRouter.showErrorScreen(description, fragmentContext.launchTarget, fragmentContext.screen)
                    loadingState.value = false
                }
        }
    }
}
