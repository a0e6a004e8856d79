/*
 * Backs a protection-level info screen for one child. The view state starts from a snapshot of
 * location, child, billing and app usage. Three coroutines started in init then refresh it, set
 * the exact-address flag and may emit a level animation. Menu events log analytics tagged with
 * that flag, then navigate through the router or emit Outcome.Success.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.support.protectionlevel.R

class ProtectionLevelInfoViewModel(
    savedStateHandle: SavedStateHandle,
    private val router: ProtectionLevelRouter,
    private val mapper: FullStoryMapper,
    private val protectionLevelInteractor: ChildActions,
    private val childrenUtils: ChildRepository2,
    private val geoInfoInteractor: GeoInfoInteractor,
    private val billingInteractor: BillingInteractor,
    private val childLocationsProvider: ChildLocationsProvider,
    dataProvider: ChildAppUsageSource,
    internalInteractor: InternalProtectionLevelInteractor,
    private val analytics: ProtectionLevelAnalytics,
    private val resourcesProvider: ResourcesProvider,
) : ViewModel() {

    @Parcelize
    private data class State(
        val hasExactAddress: Boolean? = null
    ) : Parcelable

    /**
     * Backed by saved state, hasExactAddress stays null until the address lookup in init finishes.
     */
    private var state by savedStateHandle.state(State())

    val actions by viewActions()
    /**
     * Seeded once with the location flow's current value plus child, billing and app usage, and
     * later updates replace single fields through copy.
     */
    val viewState by savedStateHandle.savedState(
        mapper.mapViewState(
            protectionLevelState = protectionLevelInteractor.getChildLocation(childId).value,
            child = childrenUtils.getChild(),
            billingInfo = billingInteractor.getFilteredBillingInformation(),
            usageInfo = dataProvider.getCurrentApp()
        )
    )

    /**
     * This has no backing field and is read from childrenUtils on each access, so viewState's
     * initializer above can already use it.
     */
    private val childId: String
        get() = childrenUtils.getName()

    /**
     * Every branch except back and close logs analytics with the current hasExactAddress before
     * navigating, and that value may still be null.
     */
    val onEvent by eventHandler<MenuEvent> { event ->
        when (event) {
            is MenuEvent.OnSystemBackClick -> actions.emit(Outcome.Success)
            is MenuEvent.OnCloseClick -> actions.emit(Outcome.Success)
            is MenuEvent.OnSettingsClick -> {
                analytics.trackPinMenuChildSettingsClick(state.hasExactAddress)
                router.showMainPaywall()
            }
            is MenuEvent.OnShareClick -> {
                analytics.trackPinMenuGeoShareClick(state.hasExactAddress)
                router.startGeoInfo()
            }
            is MenuEvent.OnRouteClick -> {
                analytics.trackPinMenuCreateRouteClick(state.hasExactAddress)

                viewModelScope.launch {
                    // A missing child id becomes an empty string, and if no last location comes
                    // back the click only logs analytics.
                    childLocationsProvider.getLastLocation(childrenUtils.getChild().childId.orEmpty())
                        ?.let {
                            router.sendChildLocation(
                                it.lastLatitude,
                                it.lastLongitude,
                                childrenUtils.getChild().name
                            )
                        }
                }
            }
            is MenuEvent.OnDismiss -> {
                analytics.trackPinMenuClose(state.hasExactAddress)
                router.navigateBack()
            }
            is MenuEvent.OnButtonClick,
            is MenuEvent.OnLevelClick -> {
                // OnButtonClick and OnLevelClick share this branch, so both log the dashboard
                // click and open the main screen.
                analytics.trackPinMenuChildDashboardClick(state.hasExactAddress)
                router.openMainScreen()
            }
            is MenuEvent.OnLatestAppClick -> {
                analytics.trackPinMenuAppUse(state.hasExactAddress)
                router.openPaywallForState(isFromLatestApp = true)
            }
        }
    }

    init {
        // Logged before the address coroutine below sets state, so a fresh instance reports null
        // here.
        analytics.trackPinMenuShow(state.hasExactAddress)

        viewModelScope.launch {
            // Each emission rebuilds only protectionLevelViewState and rereads child and billing
            // info at that moment.
            protectionLevelInteractor.getChildLocation(childId)
                .collect {
                    viewState.update(
                        viewState.value.copy(
                            protectionLevelViewState = mapper.mapProtectionLevel(
                                protectionLevelState = it,
                                child = childrenUtils.getChild(),
                                billingInfo = billingInteractor.getFilteredBillingInformation()
                            )
                        )
                    )
                }
        }

        viewModelScope.launch {
            val address = geoInfoInteractor.getChildAddress()
            // Null and empty both count as no address, so the flag becomes false and the view
            // shows the unknown-address string.
            state = state.copy(hasExactAddress = !address.isNullOrEmpty())

            viewState.update(
                viewState.value.copy(
                    address = if (address.isNullOrEmpty()) {
                        resourcesProvider.getString(R.string.protection_level_info_unknown_address)
                    } else {
                        address
                    }
                )
            )
        }

        viewModelScope.launch {
            // Checked once per ViewModel instance, so the animation event fires at most once for
            // each one.
            // shouldNotifyAdded for shouldShowLevelAnimation is a guess (the pair's other member).
            if (internalInteractor.shouldNotifyAdded(childId)) {
                actions.emit(LevelAnimationEvent.StartLevelAnimation)
            }
        }
    }
}
