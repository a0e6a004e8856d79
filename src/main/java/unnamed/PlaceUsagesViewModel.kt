/*
 * Builds the usage list for one child at one place over one period, and exposes its title, error,
 * loading and click streams to a screen. load() fetches categories and place usages in parallel
 * and stores them in loadResultInput. itemsFlow combines that result with live app-usage entries
 * and the purchase state, and rebuilds the header and app items through createItems. Failures of
 * the usages call become ErrorType2 values in errorFlow, except NoDataException. App, lock and
 * lock-type clicks go to AppClickDelegate with viewModelScope. init only sets the title, so
 * onResume or reload must run before any items appear.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.withContext
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.presentation.AppClickDelegate
import org.nordatra.base.network.NoDataException
import org.nordatra.base.network.NoInternetException
import org.nordatra.base.network.ServerException
import org.nordatra.appusage.parent.presentation.aggregate.AggregateState
import org.nordatra.appusage.parent.presentation.root.list.UsagesItem
import org.nordatra.appusage.parent.presentation.root.list.UsagesItem.App as AppItem
import org.nordatra.appusage.parent.presentation.root.list.UsagesItem.Header as HeaderItem
import org.nordatra.base.resourceProvider.ResourcesProvider

internal class PlaceUsagesViewModel(
    private val args: PlaceUsagesArguments,
    private val appsComparator: AppComparator,
    private val billingInteractor: SubscriptionManager,
    private val resourcesProvider: ResourcesProvider,
    private val appUsagesInPlaceRepository: AppUsagesInPlaceRepository,
    private val safeZoneProvider: SafeZoneProvider,
    private val categories: ChildItemsSource,
    private val phoneBlockRepository: ChildTimelineSource,
    private val router: AppsUsagesRouter,
    private val monetizationExperiment: StatisticsMonetizationExperiment,
    private val mdmFeatureProvider: MdmFeatureProvider,
    private val appClickDelegate: AppClickDelegate,
    private val analytics: AppUsageTracker,
    appsUsages: AppUsageRepository,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
    private val periods: ChildTrackRepository,
    private val protectionLevelInteractor: ChildActions
) : ViewModel() {

    /**
     * Starts true, is set to true when load begins and to false when it ends, and is merged with
     * the delegate's loading flow, so collectors see whichever of the two emitted last.
     */
    private val isAppBoughtState = MutableStateFlow(true)
    private val isAppBoughtFlow = merge(isAppBoughtState, appClickDelegate.loadingStateFlow)
    private val placeNameInput = MutableSharedFlow<String>()
    /**
     * Delegate error messages go into the same String stream as placeNameInput, so collectors of
     * placeName receive both kinds of text.
     */
    private val placeNameState = merge(placeNameInput, appClickDelegate.errorMessages)
    private val appClickEvents = appClickDelegate.openLockSelector
    private val titleInput = MutableStateFlow("")
    private val titleState = titleInput.asStateFlow()
    private val errorInput = MutableStateFlow<ErrorType2?>(null)
    private val errorState = errorInput.asStateFlow()
    /**
     * Stays null until the first successful load, and createItems returns an empty list while it
     * is null.
     */
    private val loadResultInput = MutableStateFlow<PlaceUsagesLoadResult?>(null)

    private val appsUsagesFlow =
        appsUsages.observe(args.childId, args.days)
    /**
     * distinctUntilChanged stops billing updates that keep the same purchase state from rebuilding
     * the items.
     */
    private val isAppBoughtObservable: Observable<Boolean> = billingInteractor.observeBillingInformation()
            .map { it.isAppBought() }
            .distinctUntilChanged()

    /**
     * combine emits only after each of the three sources has emitted once. After that, any new
     * value from any source reruns createItems, which queries phoneBlockRepository again.
     */
    private val itemsFlow = combine(
        loadResultInput,
        appsUsagesFlow,
        isAppBoughtObservable.asFlow(),
    ) { loadResult, usages, isAppBought ->
        createItems(loadResult, usages?.apps.orEmpty(), isAppBought, upgradeToPremiumInteractor.isPremiumAvailable)
    }
    /**
     * A getter over a cold combined flow, so each collector runs its own combine and its own
     * billing subscription.
     */
    val items get() = itemsFlow

    init {
        // The title is built only if the periods fetch succeeds and has an entry whose days equal
        // args.days. Otherwise titleFlow keeps its empty initial value.
        viewModelScope.launch {
            (periods.get(args.childId) as? DataSourceResult.Success)?.data
                ?.firstOrNull { it.days == args.days }
                ?.let { data ->
                    val title = resourcesProvider.getString(
                        R.string.statistics_in_place_title,
                        data.label,
                        fetchPlaceName()
                    )
                    titleInput.emit(title)
                }
        }
    }

    private fun createHeaderItem(
        usedMin: Int,
        prevUsedMin: Int,
        isAppBought: Boolean,
    ): HeaderItem? {
        // When the monetization experiment is active and the app is not bought, the list has no
        // header.
        if (monetizationExperiment.isActive() && !isAppBought) return null
        return HeaderItem(
            AggregateState.NoButtonsWithData(
                resourcesProvider.formatDuration(usedMin, args.days),
                resourcesProvider.buildComparisonText(usedMin, args.days, prevUsedMin)
            )
        )
    }

    private fun createAppItems(
        apps: List<AppUsageEntry>?,
        phoneBlockStatus: BlockState?,
        isAppBought: Boolean,
        isBlockAvailable: Boolean,
    ): List<AppItem> {
        // If either input is null, no app rows are shown, though the header can still appear.
        if (apps == null || phoneBlockStatus == null) return emptyList()

        // The index counts positions in comparator order, so which rows are hidden depends on that
        // sort. Entries with zero minutes get a usage share of 0f before they are mapped.
        val appsItems = apps
            .sortedWith(appsComparator)
            .map { if (it.usedMinutes == 0) it.copy(usageShare = 0f) else it }
            .mapIndexed { index, it ->
                it.buildAppItem(
                    phoneBlockStatus = phoneBlockStatus,
                    // only positions 3..5 stay visible without a purchase
                    isHidden = !isAppBought && (index !in 3 until 6),
                    resourcesProvider = resourcesProvider,
                    isMdmExperiment = mdmFeatureProvider.isEnabled(),
                    isBlockAvailable = isBlockAvailable,
                    isWithTime = true
                )
            }
            .map(::AppItem)

        return appsItems
    }

    private suspend fun createItems(
        loadResult: PlaceUsagesLoadResult?,
        actualLockStatuses: List<AppUsageEntry>,
        isAppBought: Boolean,
        isBlockAvailable: Boolean,
    ): List<UsagesItem> = loadResult?.let {
        // Live entries are keyed by app id; if an id repeats, associateBy keeps the last entry.
        val currentLockStatuses = actualLockStatuses.associateBy { it.app.id }
        val usagesResult = it.usagesResult

        val phoneBlockStatus = phoneBlockRepository.get(args.childId)
        // The sum is in the unit of usage and is divided by SEC_IN_MIN for the header. For
        // example, usages 150 and 30 sum to 180, which gives 3.
        val totalUsageMin = usagesResult.appsWithUsage.sumOf { it.usage }

        // With no previous period, the comparison baseline is 0.
        val prevTotalUsageMin = usagesResult.previousPeriod?.averageAppUsage ?: 0

        val mappedUsages = usagesResult.appsWithUsage
            .mapNotNull { appWithUsage ->
                val currentStatus = currentLockStatuses[appWithUsage.app.id]
                // Apps that toAppUsage maps to null are dropped. Where a live entry exists for the
                // same id, its blocked and excluded flags replace the loaded ones.
                UsageMapper
                    .toAppUsage(appWithUsage, totalUsageMin, it.categories)
                    ?.let { usage ->
                        if (currentStatus != null) {
                            usage.copy(
                                isBlocked = currentStatus.isBlocked,
                                isExcludedFromPhoneBlock = currentStatus.isExcludedFromPhoneBlock
                            )
                        } else {
                            usage
                        }
                    }
            }

        buildList<UsagesItem> {
            // Integer division truncates, so a total of 119 becomes 1 minute.
            createHeaderItem(
                usedMin = totalUsageMin / SEC_IN_MIN,
                prevUsedMin = prevTotalUsageMin / SEC_IN_MIN,
                isAppBought = isAppBought,
            )?.let { add(it) }
            addAll(
                createAppItems(
                    apps = mappedUsages,
                    phoneBlockStatus = phoneBlockStatus,
                    isAppBought = isAppBought,
                    isBlockAvailable = isBlockAvailable
                )
            )
        }
    } ?: emptyList()

    private suspend fun fetchPlaceName() = withContext(Dispatchers.IO) {
        // An unknown place id gives an empty name in both the title and the analytics event.
        safeZoneProvider.getPlaceById(args.placeId)?.name ?: ""
    }

    private suspend fun loadCategories(): Set<AppCategory>? =
        (categories.get(args.childId) as? DataSourceResult.Success)?.data

    private suspend fun loadUsages(): kotlin.Result<PlaceUsagesDetailsResult> =
        appUsagesInPlaceRepository.getAppUsagesInPlace(args.childId, args.placeId, args.days)

    /**
     * The analytics event and load run as separate coroutines, and each resume reloads everything.
     */
    fun onResume() {
        viewModelScope.launch {
            val placeName = fetchPlaceName()
            analytics.trackPlaceSelected(placeName)
        }

        load()
    }

    val isAppBoughtStateFlow: Flow<Boolean>
        get() = isAppBoughtFlow

    val placeName: Flow<String>
        get() = placeNameState

    val appClicks: Flow<Pair<AppItem, Int>>
        get() = appClickEvents

    val titleFlow: StateFlow<String>
        get() = titleState

    val errorFlow: StateFlow<ErrorType2?>
        get() = errorState

    fun onAppClicked(item: AppItem) {
        appClickDelegate.onAppClicked(
            viewModelScope, item, ar = "appstat"
        )
    }

    fun onAppLockClicked(item: AppItem, position: Int) {
        appClickDelegate.onAppLockClicked(
            viewModelScope, item, position, ar = "appstat"
        )
    }

    fun onLockSelectorDismissed() {
        appClickDelegate.clearBusy()
    }

    fun onAppUsageClick(app: AppItem, type: LockMode) {
        // The callback selects args.childId in protectionLevelInteractor; the delegate decides
        // when it runs.
        appClickDelegate.onLockTypeChosen(viewModelScope, app, type) {
            protectionLevelInteractor.selectChild(args.childId)
        }
    }

    fun reload() {
        load()
    }

    fun openPhoneBlock() {
        router.navigateBack()
    }

    private fun load() {
        viewModelScope.launch {
            isAppBoughtState.emit(true)

            // This lightweight reload completes before either parallel fetch starts.
            phoneBlockRepository.reloadLightweight(args.childId)

            // Both fetches run on IO at the same time, so awaiting categories first does not delay
            // the usages call.
            val categoriesDeferred = async(Dispatchers.IO) {
                loadCategories()
            }

            val usagesDeferred = async(Dispatchers.IO) {
                loadUsages()
            }

            categoriesDeferred.await().also { categories ->
                usagesDeferred.await().also { result ->
                    result.getOrNull()?.let {
                        // On success the stored result is replaced and any shown error is cleared.
                        // Categories may be null here.
                        loadResultInput.emit(
                            PlaceUsagesLoadResult(
                                categories,
                                it
                            )
                        )
                        errorInput.emit(null)
                    }

                    // On failure the previous loadResult stays in place. NoDataException leaves
                    // errorInput unchanged, while ServerException and any other exception map to
                    // SERVICE_ERROR.
                    val exception = result.exceptionOrNull()
                    if (exception !is NoDataException) {
                        exception?.let {
                            val type = when (it) {
                                is ServerException -> ErrorType2.SERVICE_ERROR
                                is NoInternetException -> ErrorType2.NO_INTERNET
                                else -> ErrorType2.SERVICE_ERROR
                            }
                            errorInput.emit(type)
                        }
                    }
                }
            }

            // Emitted after both results are handled, success or failure, closing the bracket
            // opened by the first emit.
            isAppBoughtState.emit(false)
        }
    }

    companion object {
        /**
         * Divisor that turns the summed usage and the previous-period average into minutes for the
         * header.
         */
        private const val SEC_IN_MIN = 60
    }
}
