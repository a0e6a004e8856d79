package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.encodeToString
import org.nordatra.paywalls.common.R

internal class ToggleViewModel(
    savedStateHandle: SavedStateHandle,
    private val dependencies: AppDependencies,
    private val functionChecker: FeatureChecker,
    private val analytics: PaywallAnalyticsTracker,
    private val resourcesProvider: ResourcesProvider,
    private val dataProvider: ToggleDataProvider,
) : BaseViewModel() {

    val actions: ViewActionEmitter by emitter()
    private val closeDelegate by createPaywallCloseHandler(
        savedStateHandle = savedStateHandle,
        dependencies = dependencies.paywall(),
        actions = actions,
        requestPaywallClose = { trackAndClose(DismissSource.SYSTEM) }
    )
    val viewState: ViewStateHolder<ToggleViewState> by viewStateHolder(
        savedStateHandle,
        ToggleViewState(
            subscription = functionChecker.hasSubscription(),
            screenType = if (isCarePlus()) {
                ToggleViewState.ScreenType.CARE_PLUS
            } else {
                ToggleViewState.ScreenType.CARE
            },
            title = getToggleTitle(),
            isWatchEnabled = isWatchEnabled()
        )
    )
    /**
     * Watch starts checked. Blocking starts checked only on the care-plus screen.
     */
    private var state by saveable(
        savedStateHandle,
        State(
            isWatchToggleChecked = true,
            isBlockingToggleChecked = isCarePlus()
        )
    )
    private val eventListener = closeDelegate
    val onNewEvents: (ToggleEvent) -> Unit by arg {
        when (it) {
            is ToggleEvent.Cross -> {
                trackAndClose(DismissSource.CROSS)
                return@arg
            }

            is ToggleEvent.Blocking -> {
                analytics.trackCheckboxToggle(it.value, getUser())
                // Turning blocking on also forces watch on. Turning it off leaves watch as it was.
                state = state.copy(
                    isWatchToggleChecked = if (it.value) true else state.isWatchToggleChecked,
                    isBlockingToggleChecked = it.value,
                )
                updateViewState()
            }

            is ToggleEvent.Watch -> {
                analytics.trackOptionToggle(it.value, getUser())
                state = state.copy(isWatchToggleChecked = it.value)
                updateViewState()
            }

            ToggleEvent.Premium -> {
                // The statistics paywall is told whether blocking was checked when it was opened.
                val statisticsOpened = state.isBlockingToggleChecked
                analytics.trackBlockToggle(statisticsOpened, getUser())
                val parameters = StatisticsParameters(statisticsOpened)
                dependencies.navigator().goTo(
                    type = PaywallScreen.STATISTICS_PAYWALL,
                    parameters = object : NavigationArguments {
                        override fun encode(json: e46): String = json.encodeToString(parameters)
                    },
                )
                return@arg
            }
        }
        // Cross and Premium return early, so only toggle events reach this recomputation of the
        // premium flag.
        val isPremium = state.isBlockingToggleChecked
                || functionChecker.hasSubscription()
                || dependencies.billing().status().isActive()
        dependencies.paywall().setPremium(isPremium)
    }

    init {
        analytics.trackPremiumToggle(isCarePlus(), getUser())
        // Same rule as after each toggle, so the paywall's premium flag is set before any event
        // arrives.
        val isPremium =
            state.isBlockingToggleChecked || functionChecker.hasSubscription() || dependencies.billing().status()
                .isActive()
        dependencies.paywall().setPremium(isPremium)
    }

    fun getReasonHandler() = eventListener.reasonHandler()

    private fun trackAndClose(dismissSource: DismissSource) {
        analytics.trackPremiumReason(isCarePlus(), getUser(), dismissSource)
        closeDelegate.close(dismissSource)
    }

    private fun getUser() = dependencies.paywall().params().userId()

    private fun getToggleTitle(): String {
        val id = if (dataProvider.isMale()) {
            R.string.paywalls_statistics_toggle_title_male
        } else if (dataProvider.isFemale()) {
            R.string.paywalls_statistics_toggle_title_female
        } else {
            R.string.paywalls_statistics_toggle_title
        }
        // The formatted title is trimmed of leading and trailing whitespace.
        return resourcesProvider.getString(id, dataProvider.childName()).trim()
    }

    /**
     * Any trigger other than PremiumFirstOpen gives false.
     */
    private fun isWatchEnabled() =
        dependencies.paywall().params().trigger()
            .let { it as? PaywallTrigger.PremiumFirstOpen }
            ?.firstOpen
            ?: false

    /**
     * Any trigger other than PremiumFirstOpen gives false.
     */
    private fun isCarePlus() =
        dependencies.paywall().params().trigger()
            .let { it as? PaywallTrigger.PremiumFirstOpen }
            ?.premium
            ?: false

    private fun updateViewState() {
        viewState.setValue(
            viewState.value.copy(
                screenType = when {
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
