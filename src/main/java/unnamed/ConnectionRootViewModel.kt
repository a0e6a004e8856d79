/*
 * Runs the screen that links a child device. When it is created, it logs a screen event and loads
 * a connection code, registering a user first if none is stored. A loaded code goes into the saved
 * state, which the copy, share and QR actions read. It also goes into the observed view state,
 * which carries the loading flag. Each event from obtainEvent maps to one private action that
 * tracks analytics, copies the code or navigates through the router. Any failure while loading
 * reaches one exception handler, whose problem screen offers a retry that calls loadCode again.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.nordatra.appconfig.common.R as AppConfigR
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.family.parent.ConnectResult
import org.nordatra.network.NetworkUtils
import org.nordatra.strings.R

class ConnectionRootViewModel(
    private val context: Context,
    private val userProvider: UserProvider,
    private val authenticationInteractor: AuthenticationInteractor,
    private val connectChildInteractor: ConnectChildInteractor,
    private val router: ConnectionNavigator,
    private val clipboardRepository: ClipboardRepository,
    private val analyticsFacade: AnalyticsFacade,
    private val resourcesProvider: ResourcesProvider,
    private val config: AppConfig,
    experimentFacade: NewFlowConnectionChecker,
    savedStateHandle: SavedStateHandle,
    private val buildConfigProvider: BuildConfigProvider,
) : BaseViewModel() {

    /**
     * Kept in SavedStateHandle so copying, sharing and the QR screen still see the last loaded code after the
     * state is restored; before the first load it holds the default ConnectionRootState().
     */
    private var state by savedStateHandle.state(
        ConnectionRootState(),
    )

    /**
     * Initial values are computed once at construction; the loader later changes only isLoading
     * and code, through copy.
     */
    val viewState by savedStateHandle.savedState(
        ConnectionRootViewState(
            isQrEnabled = experimentFacade.isNewFlowWithQrActive(),
            childAppName = config.getAppName(),
            parentAppName = resourcesProvider.getString(AppConfigR.string.parent_app_title),
        ),
    )

    val obtainEvent by event<ConnectionRootEvent> { event ->
        when (event) {
            ConnectionRootEvent.Back -> onBackClick()
            ConnectionRootEvent.StepTwoContinue -> copyCode()
            ConnectionRootEvent.StepOneOptionOne -> shareLink()
            ConnectionRootEvent.StepOneOptionTwo -> openQrCode()
            ConnectionRootEvent.Support -> openHelpCenter()
        }
    }

    /**
     * Loading starts as soon as the view model exists, so each instance requests a code once, plus
     * once for each retry.
     */
    init {
        analyticsFacade.track("screen_code")
        loadCode()
    }

    private fun onBackClick() {
        analyticsFacade.track(action = "screen_code_back")
        router.dismissAndGetActivity()
    }

    private fun shareLink() {
        // The code is appended to the base link with no separator; before the first load it is the
        // ConnectionRootState default.
        val link = if (buildConfigProvider.isDebug) config.debugInstallLinkBase() else config.installLinkBase()
        val message = resourcesProvider.getString(
            R.string.add_child_link_share_message,
            config.getAppName(),
            link + state.code,
        )
        analyticsFacade.track("screen_code_pingo_link_clicked")
        router.showLinkScreen(
            shareText = message,
            connectionCode = state.code,
        )
    }

    private fun copyCode() {
        clipboardRepository.copy(state.code)
    }

    private fun loadCode() {
        // Every exception from the launch ends here, including a rethrown ConnectResult.Fail.
        // Loading is cleared, and the current connectivity decides which problem screen is shown.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            viewState.update(viewState.value.copy(isLoading = false))
            showConnectionError(isInternetConnectionOk = NetworkUtils.isConnected(context))
        }

        viewModelScope.launch(
            context = Dispatchers.IO + exceptionHandler,
        ) {
            viewState.update(viewState.value.copy(isLoading = true))
            // A stored user is used first; otherwise registration runs, and getOrNull turns a
            // failed result into null.
            val user = userProvider.get() ?: authenticationInteractor.register().getOrNull()
            // Without a user, loading just stops: no problem screen is shown and no retry is
            // offered.
            if (user == null) {
                viewState.update(viewState.value.copy(isLoading = false))
                return@launch
            }
            // A Fail result is rethrown so that the exception handler shows the problem screen.
            when (val result = connectChildInteractor.startConnectingPhone("onboarding")) {
                is ConnectResult.ConnectionCode -> {
                    // The router moves to the relation step with the child id before the state and
                    // view state receive the code.
                    router.showRelation(result.childId)
                    state = ConnectionRootState(
                        code = result.code,
                    )
                    viewState.update(
                        viewState.value.copy(
                            isLoading = false,
                            code = result.code,
                        )
                    )
                }
                is ConnectResult.Fail -> throw result.throwable
            }
        }
    }

    private fun showConnectionError(isInternetConnectionOk: Boolean) {
        // Connectivity is read when the failure happens, so a connected device reports a server
        // error and an offline one reports no internet.
        val connectionError = if (isInternetConnectionOk) {
            ConnectionErrorType.SERVER_ERROR
        } else {
            ConnectionErrorType.NO_INTERNET
        }
        // Retry calls loadCode again, which creates a new exception handler and launch.
        router.showProblem(
            type = connectionError,
            callback = { loadCode() },
        )
    }

    private fun openQrCode() {
        analyticsFacade.track("screen_code_pingo_qr_clicked")
        router.showQrScreen(connectionCode = state.code)
    }

    private fun openHelpCenter() {
        analyticsFacade.track(
            action = "help_center_click_support",
            params = mapOf("screen" to "screen_code"),
        )
        // Besides the analytics event, support only calls router.logFirstSessionEnterCode.
        router.logFirstSessionEnterCode()
    }
}
