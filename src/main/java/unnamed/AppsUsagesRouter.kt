package unnamed

import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.nordatra.appusage.parent.presentation.collect.StatisticsCollectFragment
import org.nordatra.appusage.parent.presentation.errorpopup.ErrorPopupFragment
import org.nordatra.appusage.parent.presentation.loader.StatisticsLoaderFragment
import org.nordatra.appusage.parent.presentation.manageblocking.ManageBlockingWithoutExcludesFragment
import org.nordatra.appusage.parent.presentation.onboarding.StatisticsOnboardingFragment
import org.nordatra.appusage.parent.presentation.place.PlaceUsagesFragment
import org.nordatra.appusage.parent.presentation.root.AppsUsagesRootFragment
import org.nordatra.appusage.parent.presentation.warnings.StatsWarningPopupFragment
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.base.R

/**
 * Routes the app-usage statistics screens. Calls through navigator() do nothing when no navigator
 * is attached, while navigatorFlow().first() suspends until one is available.
 */
internal class AppsUsagesRouter(
    private val navigatorHolder: NavigatorHolder,
    private val supportStarter: SupportStarter,
    private val analytics: AppUsageTracker,
    private val placesStarter: PlacesStarter,
    private val warningsStarter: WarningsStarter,
    private val interactor: StatisticsInteractor,
    private val billingInteractor: SubscriptionManager,
    private val childrenUtils: ChildRepository2
) : WarningNavigator {

    /**
     * Screens launched here are shown after the current call returns. The scope is never cancelled
     * in this class.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The warning popup and the error popup share these options, with the ADD transaction type.
     */
    private val popupOptions = BaseArgs().apply { setTransactionType(TransactionType.ADD) }

    override fun openWarningPopup(childId: String, warning: AppUsageWarning, isAfterBought: Boolean, ar: String) {
        // With no warning there is nothing to show in a popup, so the warnings feature is opened
        // instead.
        if (warning == AppUsageWarning.NoWarning) {
            warningsStarter.startWarnings(childId, true, "appstat")
        } else {
            navigatorHolder.navigator()?.showScreen2(
                StatsWarningPopupFragment.newInstance(childId, warning, isAfterBought, ar),
                popupOptions,
                tag = "StatsWarningPopupFragment"
            )
        }
    }

    override fun showPlace(childId: String, placeId: Long, periodDays: Int) {
        navigatorHolder.navigator()?.showScreen2(
            PlaceUsagesFragment.newInstance(childId, placeId, periodDays),
            tag = "PlaceUsagesFragment"
        )
    }

    override fun start(
        childId: String,
        referrer: String?,
        period: Int?,
        isFromDeeplink: Boolean,
        isFromProtectionLevel: Boolean
    ) {
        analytics.trackOpenFunction(referrer)

        // Opening from a deeplink skips all onboarding checks and goes straight to the root.
        val needToCheckOnboarding = !isFromDeeplink && interactor.isOnboardingRequired()

        if (isFromDeeplink) {
            interactor.onDeeplinkOpened()
        }

        val isOnboardingPassed: Boolean

        // Shows the loader or the collect screen first when needed, otherwise goes straight to the root
        if (needToCheckOnboarding && childrenUtils.getChild().isIOS) {
            // navigateToLoader launches its own coroutine, so there is no launch here.
            navigateToLoader(childId, isFromProtectionLevel)
            isOnboardingPassed = false
        } else if (needToCheckOnboarding && runBlocking { interactor.shouldShowLoader(childId) } && !billingInteractor.filteredBillingInformation.isAppBought()) {
            scope.launch {
                navigateToLoader(childId, isFromProtectionLevel)
            }
            isOnboardingPassed = false
        } else if (needToCheckOnboarding && !childrenUtils.getChild().isIOS && !billingInteractor.filteredBillingInformation.isAppBought()) {
            scope.launch {
                // This waits for a navigator rather than dropping the screen when none is attached
                // yet.
                navigatorHolder.navigatorFlow().first().showScreen2(
                    StatisticsCollectFragment.newInstance(StatisticsCollectArgs(childId)),
                    animations = slideHorizontalOptions(ScreenAnimationBuilder()),
                    tag = "StatisticsLoaderFragment"
                )
            }
            isOnboardingPassed = false
        } else {
            isOnboardingPassed = true
        }

        // The root opens only when no loader or collect screen was shown.
        if (isOnboardingPassed) {
            openRoot(childId, false, period, isFromProtectionLevel)
        }
    }

    fun dismissAllPopups() {
        navigatorHolder.navigator()?.navigate {
            // These tags must match the ones used in openRoot and openManageBlocking, or nothing
            // is found.
            val rootFragment = it.supportFragmentManager.findFragmentByTag("AppsUsagesRootFragment") as? AppsUsagesRootFragment
            rootFragment?.reload()

            val blockingBottomSheet =
                it.supportFragmentManager.findFragmentByTag("ManageBlockingFragment") as? BottomSheetDialogFragment
            blockingBottomSheet?.dismiss()
        }
    }

    fun navigateBack() = navigatorHolder.navigator()?.resetNavigation()

    fun navigateUp() = navigatorHolder.navigator()?.popAll()

    /**
     * Returns false when no navigator is attached.
     */
    fun isWarningPopupShown() =
        navigatorHolder.navigator()?.hasScreen("StatsWarningPopupFragment") ?: false

    fun openSupportChat(childId: String, screenName: SoundType) =
        navigatorHolder.navigator()?.navigate {
            supportStarter.openChat(it, childId, screenName)
        }

    fun openManageBlocking(childId: String) {
        // The navigator is read when the coroutine runs, not when this method is called.
        scope.launch {
            navigatorHolder.navigator()?.showBottomSheet2(
                ManageBlockingWithoutExcludesFragment.newInstance(childId),
                tag = "ManageBlockingFragment"
            )
        }
    }

    fun openPlaces(childId: String) {
        placesStarter.startPlaces(childId, PlacesStarter.EntryPoint.APP_STAT)
    }

    fun openRoot(childId: String, shouldShowCard: Boolean = false, periodDays: Int?, isFromProtectionLevel: Boolean) {
        scope.launch {
            navigatorHolder.navigatorFlow().first().showScreen2(
                AppsUsagesRootFragment.newInstance(
                    childId,
                    shouldShowCard,
                    periodDays,
                    isFromProtectionLevel
                ),
                animations = slideHorizontalOptions(ScreenAnimationBuilder()),
                tag = "AppsUsagesRootFragment"
            )
        }
    }

    fun openOnboarding() {
        navigatorHolder.navigator()?.showBottomSheet2(
            StatisticsOnboardingFragment.newInstance(),
            tag = "StatisticsOnboardingFragment"
        )
    }

    fun showErrorPopup(
        lifecycleOwner: LifecycleOwner,
        type: DialogTone,
        title: String,
        text: String,
        onRefresh: () -> Unit
    ) {
        // The listener is attached only if a navigator exists.
        navigatorHolder.navigator()?.showScreen2(
            ErrorPopupFragment.newInstance(type, title, text),
            popupOptions,
            tag = "staistics_error"
        )?.setFragmentResultListener(
            "statistics_error",
            lifecycleOwner
        ) { _, result ->
            if (result.getInt("result") == 0) {
                onRefresh()
            }
        }
    }

    private fun navigateToLoader(childId: String, isFromProtectionLevel: Boolean) {
        scope.launch {
            // Explicit animations make the back transition use wait_to_exit.
            navigatorHolder.navigatorFlow().first().showScreen2(
                StatisticsLoaderFragment.newInstance(ChildScreenArgs(childId, isFromProtectionLevel)),
                animations = ScreenAnimationBuilder()
                    .setAnimations(
                        AnimationResources(
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.enter_from_left,
                            R.anim.wait_to_exit
                        )
                    )
                    .build(),
                tag = "StatisticsLoaderFragment"
            )
        }
    }
}
