package unnamed

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.strings.R

class FamilyConnectPresenter(
    dependency: Dependency,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val authenticationInteractor: AuthenticationInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val familyConnectPrefs: FamilyCodePrefs,
    private val childPairedProvider: ChildPairedProvider,
    private val resourcesProvider: ResourcesProvider,
    private val router: FamilyConnectRouter,
    private val config: AppConfig,
    private val tracker: AnalyticsTracker2
) : BasePresenter<FamilyConnectView>(dependency) {

    override fun attachView(view: FamilyConnectView) {
        super.attachView(view)

        // An already confirmed family code skips this screen, so the shown event is tracked only
        // when the screen is actually used.
        if (familyConnectPrefs.isFamilyCodeConfirm2) {
            openNextScreen()
        } else {
            analyticsFamilyFacade.trackScreenShown()
        }
    }

    private fun openNextScreen() {
        // Checked on every navigation, including the automatic one from attachView.
        if (!familyConnectPrefs.isFamilyCodeActivated2) {
            analyticsFamilyFacade.trackFamilyCodeNotActivated()
        }

        router.openNext()
    }

    fun onBackClick() {
        analyticsFamilyFacade.trackBackClick()
        router.close()
    }

    fun onNextClick() {
        analyticsFamilyFacade.trackNextClick()
        router.openFamilyCode()
    }

    fun onConnectSecondParent(code: String) {
        // The network call runs on IO. Each view call below switches to main.
        viewModelScope.launch(exceptionHandler + Dispatchers2.io) {
            authenticationInteractor
                .connectByCode(code, isSecondParent = true)
                .onFailure {
                    // The failure is tracked before the error text is shown.
                    analyticsFamilyFacade.trackConnectStatus(3)
                    withContext(Dispatchers2.main) {
                        view?.showError(resourcesProvider.getString(R.string.error_message_from_input_family_code))
                    }
                }
                .onSuccess {
                    tracker.trackEvent(
                        "full_register_family",
                        mapOf("family_code" to code),
                        true,
                        true
                    )

                    // Pairing and navigation happen only when children exist. Otherwise the
                    // success path ends after the registration event and the view is left
                    // unchanged.
                    if (childrenInteractor.hasChildren()) {
                        FamilyConnection.onConnected()
                        // Every current child is reported as paired, not only a newly added one.
                        childrenInteractor.children.forEach { child ->
                            childPairedProvider.onChildPaired(child.id)
                        }
                        withContext(Dispatchers2.main) {
                            view?.setLoading(false)
                            openNextScreen()
                        }
                    }
                }
        }
    }

    fun showPingoError() {
        view?.showError(resourcesProvider.getString(R.string.connect_family_error_with_pingo_code, config.getPingoCode()))
    }

    fun onCodeChanged(code: String) {
        analyticsFamilyFacade.trackCodeChanged(code)
    }
}
