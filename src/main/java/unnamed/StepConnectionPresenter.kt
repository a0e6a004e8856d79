package unnamed

import android.content.Context
import android.util.Patterns
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.strings.R

/**
 * Presenter class responsible for managing the connection process between a child app and a parent.
 */
class StepConnectionPresenter(
    dependency: PresenterDependency,
    private val connectChildInteractor: ChildConnectInteractor,
    private val apiErrorTextProvider: ApiErrorTextProvider,
    private val dispatchers: DispatchersProvider,
    private val preferences: ConnectionPreferences,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val analyticsFacade: AnalyticsFacade,
    private val config: AppConfig,
    private val supportStarter: SupportStarter,
    private val resourcesProvider: ResourcesProvider,
    private val marketingAnalytics: MarketingAnalytics,
    private val sharingStarter: SharingStarter,
    private val buildConfigProvider: BuildConfigProvider
) : BasePresenter<StepConnectionView>(dependency) {

    // Emits once a connection code has been received
    private val subject: yf0<Boolean> = yf0.j1()
    private var disposable: j43? = null
    /**
     * Returns the current user, registering one if there is none.
     * Returns null if the registration fails.
     */
    private suspend fun registerUserIfNeeded(): User? = withContext(dispatchers.io()) {
        // An existing user is reused; registration runs only when none is stored, and its failure
        // becomes null instead of throwing.
        userProvider.get() ?: authenticationInteractor.register().getOrNull()
    }
    /**
     * Shows the formatted child app name together with the parent app name.
     */
    private fun showParentApp(childAppName: String, parentAppName: String) {
        val parentAppPromo: String = AppNameFormatter.format(childAppName)
        view?.showParentApp(parentAppPromo, parentAppName)
    }

    private fun getConnectionCode() {
        view?.showError()

        val scope = ViewModelScopes.scope(this)
        scope.launch(exceptionHandler) {
            // Registration failed — show the error
            if (registerUserIfNeeded() == null) {
                view?.hideView()
                view?.showToast(apiErrorTextProvider.getErrorText())
                return@launch
            }

            // A connect error goes to exceptionHandler through the throw, and the subject is not
            // fed.
            val result = connectChildInteractor.connect("onboarding")
            if (result is ConnectResult.Error) {
                throw result.throwable
            }

            // Emit value for Rx subject
            subject.e(true)

            // View update on main thread
            withContext(Dispatchers.Main) {
                // The cast assumes connect returns either Error or ConnectionCode; any other
                // result fails here with ClassCastException.
                view?.hideView()
                view?.showChildAppPairing(
                    result as ConnectResult.ConnectionCode,
                    config.childAppUrl(),
                    config.childAppName()
                )
            }
        }
    }

    private fun hideObservable(): ed8<Boolean> = subject.d0()

    /**
     * Handles denied access state.
     */
    fun onAccessDenied() {
        analyticsFacade.trackAccessDenied()
        analyticsFacade.trackAccessDeniedShown()

        preferences.setConnecting(false)
        preferences.setAccessDenied(true)
        view?.showAccessDenied()
    }

    /**
     * Handles successful connection.
     */
    fun onSuccess() {
        analyticsFacade.trackSuccess()

        // Clearing accessDenied and closed lets the next attachView land on onSuccess.
        preferences.setConnected(true)
        preferences.setAccessDenied(false)
        preferences.setClosed(false)
        view?.showSuccess()
    }

    /**
     * Closes connection flow.
     */
    fun onClose() {
        analyticsFacade.trackClose()
        view?.close()
    }
    /**
     * Handles waiting-for-connection state.
     */
    fun onConnecting() {
        // All outranking flags are cleared so the next attachView falls through to onConnecting.
        preferences.setConnecting(true)
        preferences.setAccessDenied(false)
        preferences.setConnected(false)
        preferences.setClosed(false)

        analyticsFacade.trackConnecting()
        view?.showProgress()
    }

    /**
     * Displays agreement screen to user.
     */
    fun showAgreement() {
        view?.showAgreement()
    }
    /**
     * Shares an invitation link to join as parent.
     */
    fun shareConnectionCode(
        context: Context,
        shareText: String,
        code: String,
        codeBase64: String
    ) {
        val baseUrl: String = if (buildConfigProvider.isDebug()) config.debugConnectLinkBaseUrl() else config.connectLinkBaseUrl()
        // The code is appended with no separator, so the base URL must end where the code belongs.
        val inviteLink: String = "$baseUrl$codeBase64"

        val invitationCode = InvitationCode(inviteLink)
        val authCode = PlacesOrAuth.AuthCode(code.uppercase())

        sharingStarter.share(
            invitationCode,
            authCode,
            ParentalFeatureType.CONNECT_CHILD,
            context = context,
            onTrackShared = { view?.showSuccess() }
        )
    }
    /**
     * Resets connection state for retry.
     */
    fun resetState() {
        // The closed flag is left as stored, so a stored close still wins over connecting on the
        // next attachView.
        preferences.setConnecting(true)
        preferences.setAccessDenied(false)
        preferences.setConnected(false)
    }
    /**
     * Called when the view is attached. Initializes the flow and view interactions.
     */
    override fun attachView(view: StepConnectionView) {
        super.attachView(view)

        view.showPermission()
        // The connection code load starts before the stored state is restored, and it runs
        // concurrently with that branch.
        getConnectionCode()
        showParentApp(config.childAppName(), config.parentAppName())

        // Order sets precedence: with accessDenied and connected both stored, the access-denied
        // screen wins, so every state setter clears the flags that outrank it.
        when {
            preferences.isAccessDenied() -> onAccessDenied()
            preferences.isClosed() -> onClose()
            preferences.isConnected() -> onSuccess()
            else -> onConnecting()
        }
    }
    /**
     * Switches to recovery screen.
     */
    fun onRecovery() {
        preferences.setConnecting(false)
        preferences.setRecoveryMode(true)
        view?.showRecovery()
    }
    /**
     * Retry after access denied.
     */
    fun onAccessDeniedRetry() {
        // Same stored state as onAccessDenied, but connected is also cleared and no analytics are
        // sent.
        preferences.setConnecting(false)
        preferences.setConnected(false)
        preferences.setAccessDenied(true)
        view?.showAccessDenied()
    }
    /**
     * Retry connection.
     */
    fun onConnectingRetry() {
        analyticsFacade.trackRetry()

        // Connected and closed stay as stored; a stored connected flag still leads to onSuccess on
        // the next attachView.
        preferences.setAccessDenied(false)
        preferences.setConnecting(true)

        analyticsFacade.trackConnecting()
        view?.showProgress()
    }
    /**
     * Builds a localized sharing message containing the invite link.
     */
    fun buildShareText(code: String): String {
        val baseUrl: String =
            if (buildConfigProvider.isDebug()) config.debugConnectLinkBaseUrl() else config.connectLinkBaseUrl()

        val inviteLink = "$baseUrl$code"
        val message: String = resourcesProvider.getString(
            R.string.add_child_link_share_message,
            config.childAppName(),
            inviteLink
        )

        // Every URL-like substring of the localized message is replaced by inviteLink, not just
        // the formatted link itself.
        val regex = Regex(Patterns.WEB_URL.pattern())
        return regex.replace(message, inviteLink)
    }
    /**
     * Stops the connection flow.
     */
    fun stopConnecting() {
        connectChildInteractor.stop()
    }
    /**
     * Tracks analytics and waits for the connection code before showing the agreement.
     */
    fun onSettingsClick() {
        view?.showRetry()

        marketingAnalytics.track(AnalyticsAction.Subscribe)
        analyticsFacade.trackSettingsClick()

        // The subject gets true only after a successful connect; the success callback then shows
        // settings and the agreement.
        disposable = hideObservable()
            .o0(ok.a())
            .H0(
                {
                    view?.showSettings()
                    showAgreement()
                },
                {
                    view?.showToast(apiErrorTextProvider.getErrorText())
                    view?.showSettings()
                }
            )
    }
    /**
     * Called when loading is finished in the view.
     */
    fun onLoadingFinished() {
        analyticsFacade.trackLoadingFinished()
        view?.hideLoading()
    }
    /**
     * Opens support for the given screen.
     */
    fun onScreenOpened(screen: String) {
        supportStarter.start(screen)
    }
}
