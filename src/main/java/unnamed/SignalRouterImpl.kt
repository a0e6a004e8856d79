package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.nordatra.signal.parent.internal.presentation.main.SignalMainFragment
import org.nordatra.signal.parent.internal.presentation.onboarding.current.SignalOnboardingFragment

class SignalRouterImpl(
    private val navigatorHolder: NavigatorHolder,
    private val paywallsStarter: PaywallsStarter,
    private val signalAnalyticsFacade: SignalAnalyticsFacade,
    private val interactor: SelectableState,
    private val billingInteractor: SubscriptionManager,
    private val warningsInteractor: WarningsInteractor,
    private val childrenUtils: ChildRepository2,
    private val warningsStarter: WarningsStarter
) : SignalStarter {

    /**
     * Drops the first emission of observe(), so the route runs only for navigators emitted after
     * this call, and again for each later one.
     */
    private fun navigateTo(route: (ScreenNavigator) -> Unit) {
        navigatorHolder
            .observe()
            .drop(1)
            .onEach { route(it) }
            .launchIn(CoroutineScope(Dispatchers2.secondary))
    }

    override fun openSignal(referrer: String?, isFromPush: Boolean) {
        val childId = childrenUtils.getName()
        val warning: Warning? = warningsInteractor
            .getChildWarning(childId)
            .unwrap()

        // An active MDM locking warning opens the warning flow and returns early, skipping
        // analytics and the main-screen navigation.
        if (warning?.type == FeatureType.MDM_LOCKING_ENABLED) {
            warningsStarter.start(
                childId,
                false,
                "loud_signal"
            )
            return
        }

        if(isFromPush) {
            signalAnalyticsFacade.trackNoisePushOpen()
        } else {
            // A null referrer is tracked as an empty string.
            signalAnalyticsFacade.trackOpenFunctionNoise(referrer.orEmpty())
        }

        navigateTo { navigator ->
            navigator.showScreen2(
                fragment = SignalMainFragment.newInstance(),
                useAnimation = slideHorizontalOptions(NavigationOptions.Params())
            )
        }
    }

    fun popBack() {
        navigatorHolder.currentNavigator?.resetNavigation()
    }

    fun openMainScreen() {
        // Pops the top entry first so the main screen replaces it. Both calls do nothing when
        // there is no current navigator.
        navigatorHolder.currentNavigator?.popBackStack2()
        navigatorHolder.currentNavigator?.showScreen2(
            SignalMainFragment.newInstance()
        )
    }

    fun openOnboarding() {
        navigatorHolder.currentNavigator?.showBottomSheet2(SignalOnboardingFragment.newInstance(), "SignalOnboardingFragment()")
    }

    fun openPaywall() {
        paywallsStarter.start(
            paywallMode = PaywallMode.Subscription,
            referrerInfo = ReferrerInfo("signal")
        )
    }
}
