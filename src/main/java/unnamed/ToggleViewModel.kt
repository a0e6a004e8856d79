/*
 * Runs a paywall toggle screen with two saved flags, watch and blocking, which onAction updates
 * before recomputing the screen type and the container theme. The starting view state and the
 * blocking default depend on the screen config's trigger, and only a PremiumFirstOpen mode can
 * make isCarePlus or isWatchEnabled true. Dismissals go through trackAndClose, which logs the
 * reason and then closes through the close delegate. Click instead navigates to the statistics
 * paywall.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.paywalls.common.supercontainer.analytics.PricesContext
import org.nordatra.paywalls.common.R

internal class ToggleViewModel(
    savedStateHandle: SavedStateHandle,
    private val dependencies: AppDependencies,
    private val functionChecker: FeatureChecker,
    private val analytics: PaywallAnalyticsTracker,
    private val resourcesProvider: ResourcesProvider,
    private val dataProvider: ToggleDataProvider,
    private val handler: PaywallScreen,
) : BaseViewModel() {

    val actions: ViewActionEmitter by emitter()
    // The paywall's close over its handler (the plan offered as the statistics paywall's), which hands
    // the result on and closes the container.
    private val closeDelegate by savedStateHandle.createPaywallCloseHandler(
        paywallContext = PaywallContext(if (isCarePlus()) PaywallType.PREMIUM else PaywallType.REGULAR),
        handler = handler,
        actions = actions,
        pricesContext = { PricesContext() },
        onSystemClick = { trackAndClose(DismissSource.SYSTEM) }
    )
    /**
     * Built once at construction, so the title and withCross are never recomputed, and
     * updateViewState replaces only screenType.
     */
    val viewState: ViewStateHolder<ToggleViewState> by savedState(
        savedStateHandle,
        ToggleViewState(
            isPlusEnabled = functionChecker.hasSubscription(),
            // The care-plus screen is drawn dark (its close at the top end).
            isDarkTheme = isCarePlus(),
            screenType = if (isCarePlus()) {
                ToggleViewState.ScreenType.CARE_PLUS
            } else {
                ToggleViewState.ScreenType.CARE
            },
            title = getToggleTitle(),
            // The trigger's first open: a guess, the first commit's state names no watch flag.
            withCross = isWatchEnabled()
        )
    )
    /**
     * Watch always starts checked, but blocking starts checked only on the care-plus trigger,
     * which matches the CARE_PLUS starting screen type.
     */
    private var state by savedStateHandle.state(
        State(
            isWatchToggleChecked = true,
            isBlockingToggleChecked = isCarePlus()
        )
    )
    private val eventListener = closeDelegate
    val onAction: (ToggleAction) -> Unit by eventHandler { it: ToggleAction ->
        when (it) {
            is ToggleAction.Close -> {
                trackAndClose(DismissSource.CROSS)
                // Returning here skips the theme switch at the end of the handler, and Click does
                // the same.
                return@eventHandler
            }

            is ToggleAction.ToggleBlocking -> {
                analytics.trackCheckboxToggle(it.active, getUser())
                // Turning blocking on also checks watch, while turning it off leaves watch as it
                // was. For example, watch off with blocking on gives both on.
                state = state.copy(
                    isWatchToggleChecked = if (it.active) true else state.isWatchToggleChecked,
                    isBlockingToggleChecked = it.active,
                )
                updateViewState()
            }

            is ToggleAction.ToggleOnly -> {
                analytics.trackOptionToggle(it.active, getUser())
                // Blocking is left untouched, so while it stays checked the screen type stays
                // CARE_PLUS whatever watch is.
                state = state.copy(isWatchToggleChecked = it.active)
                updateViewState()
            }

            ToggleAction.Click -> {
                val statisticsOpened = state.isBlockingToggleChecked
                analytics.trackBlockToggle(statisticsOpened, getUser())
                // The parameters carry only the blocking flag, and the serializer encodes them
                // with whatever Json the navigator passes in.
                val parameters = StatisticsParameters(statisticsOpened)
                dependencies.navigator.goTo(
                    SubscriptionOfferType.STATISTICS_PAYWALL,
                    object : JsonSerializer2 {
                        override fun serialize(json: Json): String = json.encodeToString(parameters)
                    },
                    false,
                )
                return@eventHandler
            }
        }
        // The screen counts as premium when any of the three holds, and the theme receives the
        // negation. For example, blocking off, no subscription and check false give
        // switchTheme(true).
        val isPremium = state.isBlockingToggleChecked
                || functionChecker.hasSubscription()
                || functionChecker.check()
        dependencies.container.switchTheme(!isPremium)
    }

    /**
     * Kotlin runs initializers in declaration order, so state already holds its defaults here and
     * the starting theme follows the initial blocking flag.
     */
    init {
        analytics.trackPremiumToggle(isCarePlus(), getUser())
        val isPremium =
            state.isBlockingToggleChecked || functionChecker.hasSubscription() || functionChecker.check()
        // The paywall's premium look (setPremium exists nowhere): a guess, the container's status bar
        // as on the premium (dark) plan.
        dependencies.container.switchTheme(!isPremium)
    }

    val reasonHandler: (PaywallEvent2) -> Unit get() = eventListener.eventListener

    private fun trackAndClose(dismissSource: DismissSource) {
        analytics.trackPremiumReason(isCarePlus(), getUser(), dismissSource)
        closeDelegate.closeWith(dismissSource)
    }

    /**
     * Every analytics call here receives the referrer as the user.
     */
    private fun getUser() = dependencies.container.screenConfig.referrer

    private fun getToggleTitle(): String {
        // Male takes precedence if both checks report true, and neither gives the neutral title.
        // The child's name fills the string before it is trimmed.
        val id = if (dataProvider.isMale()) {
            R.string.paywalls_statistics_toggle_title_male
        } else if (dataProvider.isFemale()) {
            R.string.paywalls_statistics_toggle_title_female
        } else {
            R.string.paywalls_statistics_toggle_title
        }
        return resourcesProvider.getString(id, dataProvider.childName()).trim()
    }

    /**
     * False whenever the mode is not a PremiumFirstOpen trigger.
     */
    private fun isWatchEnabled() =
        dependencies.container.screenConfig.mode
            .let { it as? PaywallTrigger.PremiumFirstOpen }
            ?.isFirstOpen
            ?: false

    /**
     * Re-reads the screen config on each call, and any other trigger type counts as not care-plus.
     */
    private fun isCarePlus() =
        dependencies.container.screenConfig.mode
            .let { it as? PaywallTrigger.PremiumFirstOpen }
            ?.isPremium
            ?: false

    private fun updateViewState() {
        viewState.update(
            viewState.value.copy(
                screenType = when {
                    // Blocking takes precedence over watch, and with both off the screen shows
                    // FREE.
                    state.isBlockingToggleChecked -> ToggleViewState.ScreenType.CARE_PLUS
                    state.isWatchToggleChecked -> ToggleViewState.ScreenType.CARE
                    else -> ToggleViewState.ScreenType.FREE
                },
            )
        )
    }

    @Parcelize
    private data class State(
        val isWatchToggleChecked: Boolean,
        val isBlockingToggleChecked: Boolean,
    ) : Parcelable {
        override fun toString() = "State(" +
                "isWatchToggleChecked=$isWatchToggleChecked, " +
                "isBlockingToggleChecked=$isBlockingToggleChecked)"
    }
}
