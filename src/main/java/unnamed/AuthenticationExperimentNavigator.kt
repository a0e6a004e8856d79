package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.nordatra.app.newarch.screen.authentication.approvemail.ApproveMailFragment
import org.nordatra.app.newarch.screen.authentication.inputcode.InputCodeFragment
import org.nordatra.app.newarch.screen.authentication.inputmail.InputMailFragment
import org.nordatra.app.newarch.screen.authentication.notfoundmail.NotFoundMailFragment
import org.koin.core.component.KoinComponent
import org.koin.java.KoinJavaComponent

/**
 * Навигатор экспериментального сценария авторизации.
 *
 * @param navigatorHolder источник навигатора экрана
 */
internal class AuthenticationExperimentNavigator(
    private val navigatorHolder: NavigatorHolder
) : AccountRestorer, KoinComponent {

    /**
     * Each start method overwrites this, so only the callback from the latest call is invoked.
     */
    private var onAccountRestored: (() -> Unit)? = null
    private var onLicenseAccepted: (() -> Unit)? = null

    /**
     * Resolved from Koin on first access, which happens only in goToOnboardingAndClearBackStack.
     */
    private val navigator: AuthRepository by lazy { KoinJavaComponent.get(AuthRepository::class.java) }

    /**
     * Every navigation step is launched here, so screen changes run on the main thread, in call
     * order.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * One shared instance is passed to many show calls, so changing it would change every later
     * transition that uses it.
     */
    private val screenNavigationOptions = BaseArgs().apply {
        transactionType = TransactionType.ADD
        addToBackStack = true
    }

    /**
     * Ожидает первый доступный навигатор экрана.
     */
    private suspend fun waitForRouter() = navigatorHolder.observe().first()

    override fun startAddMailFromSettings(onAccountRestored: () -> Unit) {
        this.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            // Suspends until the holder emits a navigator. If it never does, the screen is never
            // shown and the coroutine stays suspended.
            val screenNavigator = waitForRouter()
            screenNavigator.show(
                InputMailFragment.newInstance(
                    screenMode = NavigationParams.CONFIRMATION_MAIL_FROM_SETTINGS,
                    closeable = true
                ),
                screenNavigationOptions
            )
        }
    }

    override fun startAddMailFromDeeplink(onAccountRestored: () -> Unit) {
        this.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(
                InputMailFragment.newInstance(
                    screenMode = NavigationParams.CONFIRMATION_MAIL_FROM_DEEPLINK,
                    closeable = true
                ),
                screenNavigationOptions
            )
        }
    }

    override fun startOldUser(args: BaseArgs?, onAccountRestored: () -> Unit) {
        this.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            // Caller-supplied args replace the default ADD plus back-stack options.
            screenNavigator.show(
                InputMailFragment.newInstance(
                    screenMode = NavigationParams.REGISTERED,
                    closeable = true
                ),
                args ?: screenNavigationOptions
            )
        }
    }

    override fun startAddMailFromMenu(onAccountRestored: () -> Unit) {
        this.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(
                InputMailFragment.newInstance(
                    screenMode = NavigationParams.CONFIRMATION_MAIL_FROM_MENU,
                    closeable = true
                ),
                screenNavigationOptions
            )
        }
    }

    override fun startNewUser(
        isChecked: Boolean,
        onLicenseAccepted: () -> Unit,
        onAccountRestored: () -> Unit
    ) {
        this@AuthenticationExperimentNavigator.onLicenseAccepted = onLicenseAccepted
        this@AuthenticationExperimentNavigator.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            // With isChecked false, the screen is not closeable, it replaces the current one, and
            // no back-stack entry is added.
            screenNavigator.show(
                InputMailFragment.newInstance(
                    screenMode = NavigationParams.NEW_USER,
                    closeable = isChecked
                ),
                BaseArgs().apply {
                    transactionType = TransactionType.REPLACE
                    addToBackStack = isChecked
                }
            )
        }
    }

    /**
     * Explicitly uses the KoinComponent default implementation.
     */
    override fun getKoin() = super<KoinComponent>.getKoin()

    fun finish() {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.finish()
        }
    }

    fun goToApproveMail(mail: String, screenMode: NavigationParams) {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(
                ApproveMailFragment.newInstance(mail, screenMode),
                screenNavigationOptions
            )
        }
    }

    fun goToNotFoundMail(mail: String) {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(NotFoundMailFragment.newInstance(mail), screenNavigationOptions)
        }
    }

    fun goToOnboardingAndClearBackStack() {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            // The stack is emptied before auth is cleared.
            screenNavigator.popAll()
            navigator.clearAuth(true)
        }
    }

    /**
     * Does nothing until a start method has stored a callback.
     */
    fun invokeOnAccountRestored() {
        onAccountRestored?.invoke()
    }

    fun onBackClicked() {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.popBackStack()
        }
    }

    fun onCodeRequested(mail: String, screenMode: NavigationParams) {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(
                InputCodeFragment.newInstance(mail, screenMode),
                screenNavigationOptions
            )
        }
    }

    fun onLicenseAccepted() {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            // The license screen is popped before the callback runs, so the callback sees the
            // stack without it.
            screenNavigator.popBackStack()
            onLicenseAccepted?.invoke()
        }
    }

    override fun startOldUserConfirmation(
        mail: String,
        onBack: () -> Unit,
        onAccountRestored: () -> Unit
    ) {
        this.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            // The listener is registered before the code screen is requested, so its result can
            // reach onBack.
            screenNavigator.setFragmentResultListener(
                arrayOf("InputCodeFragment_result"),
                FragmentType.Screen
            ) { resultCode, _ ->
                if (resultCode == "InputCodeFragment_result") {
                    onBack()
                }
            }

            // This launches a separate coroutine that waits for the navigator again before showing
            // the screen.
            onCodeRequested(mail, NavigationParams.REGISTERED)
        }
    }
}
