/*
 * Keeps one view model state that turns a child's app usage, place usage, warnings and billing
 * status into an ordered list of screen items: a period section, a warning card, an aggregate
 * header, filter captions, then apps, places or category rows. Data enters from BackgroundUpdater
 * flows started by loadInitialData, selectPeriod or reloadPlaceUsages, each of which first cancels
 * loadJob so only one collection feeds processState. processState stores the state in lastState.
 * Filter changes, billing changes, paywall results, banner closes and onResume all replay
 * lastState through processState instead of reloading. Loader, error and message flows are merged
 * with the ones from AppClickDelegate and exposed as read-only properties.
 */
package unnamed

import android.content.SharedPreferences
import android.text.format.DateUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.presentation.AppClickDelegate
import org.nordatra.appusage.parent.presentation.AppsGroupView
import org.nordatra.appusage.parent.presentation.aggregate.AggregateState
import org.nordatra.appusage.parent.presentation.root.list.UsagesItem
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.tenetds.R as TenetR
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.starter.PaywallsStarter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asFlow
import kotlin.properties.ReadWriteProperty
import unnamed.BackgroundUpdater.UpdateState

/**
 * Turns the UpdateState stream from BackgroundUpdater into one ordered list of UsagesItem
 * for the statistics screen. Every re-render goes through processState, mostly by replaying
 * lastState.
 */
internal class AppsUsagesRootViewModel(
    private val parameters: ChildInfo2,
    private val periods: ChildTrackRepository,
    private val appsUsages: AppUsageRepository,
    private val phoneBlockRepository: ChildTimelineSource,
    private val categories: ChildItemsSource,
    private val excludes: ChildAppRepository,
    private val backgroundUpdater: BackgroundUpdater,
    private val resourcesProvider: ResourcesProvider,
    private val router: AppsUsagesRouter,
    private val analytics: AppUsageTracker,
    private val successCaseInteractor: SuccessCaseInteractor,
    private val referralStarter: ReferralStarter,
    private val billingInteractor: SubscriptionManager,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val paywallsStarter: PaywallsStarter,
    private val appUsageComparator: AppComparator,
    private val mdmFeatureProvider: MdmFeatureProvider,
    private val appClickDelegate: AppClickDelegate,
    private val childrenInteractor: ChildrenInteractor,
    private val placeUsages: PlaceUsageRepository,
    private val filterBannersRepository: BannerPreferences,
    private val safeZoneProvider: ChildPlacesRepository,
    sharedPreferences: SharedPreferences,
    private val interactor: StatisticsInteractor,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
    private val childrenUtils: ChildRepository2,
    // The V2 experiment for the first-day V3 one is a guess.
    private val firstDayPremiumPlanV3Experiment: FirstDayPremiumPlanV2Experiment,
    private val protectionLevelInteractor: ChildActions,
) : BaseViewModel() {

    // Fixed for the life of the view model; every load, navigation and warning popup uses this id.
    private val selectedChildId: String =
        parameters.childId

    // Read once at construction. Some methods below call mdmFeatureProvider.isEnabled() again
    // instead of using this field.
    private val mdmFeatureFlag: Boolean =
        mdmFeatureProvider.isEnabled()

    // Filled from the period section each time buildPeriodsState returns one. It stays as it was
    // while the flag turns that section off, so index lookups into it can miss.
    private var periodsList: List<Period> =
        emptyList()

    // The active list filter. onPeriodSelected resets it to ALL, and onFilterSelected changes it
    // by index into filters.
    private var filter: Filter =
        Filter.ALL

    // Rebuilt by buildFilters on each render. onFilterSelected indexes into it, so it must match
    // the Caption options the user tapped.
    private var filters: List<Filter> =
        emptyList()

    // Index into periodsList. It is written by buildPeriodsState and onPeriodSelected, and read by
    // reloadPlaceUsages, onPlaceUsageClicked and onUnpaidOverButtonClicked.
    private var selectedPeriodIndex = 0

    // The most recent state from BackgroundUpdater, replayed for every re-render. It is null
    // before the first emission and again right after selectPeriod, so replays do nothing until
    // new data arrives.
    private var lastState: UpdateState? =
        null

    // Set by any OkState and consumed once by handleBack to record APP_STAT usage.
    private var needsAppStatReport: Boolean =
        false

    // Starts true so the loader shows until the first AppUsagesResult arrives.
    private val loadingState =
        MutableStateFlow(
            value = true,
        )

    // Merges two sources, so whichever of this view model or the click delegate emitted last
    // decides loader visibility.
    private val loadingFlow: Flow<Boolean> =
        merge(
            loadingState,
            appClickDelegate.loadingStateFlow,
        )

    // Has no replay or buffer, so a message emitted while nothing collects errors is dropped.
    private val textFlow =
        MutableSharedFlow<String>()

    private val textStateFlow: Flow<String> =
        merge(
            textFlow,
            appClickDelegate.errorMessages,
        )

    // Pairs of the tapped app item and its list position, forwarded from the click delegate when a
    // lock type must be chosen.
    private val appClickFlow: Flow<Pair<UsagesItem.App, Int>> =
        appClickDelegate.openLockSelector

    // Null means no period-level error. processState sets NO_INTERNET or SERVICE_ERROR only for
    // the two CantLoadPeriods states.
    private val errorState: MutableStateFlow<ErrorType2?> =
        MutableStateFlow(
            value = null,
        )

    private val errorFlow: StateFlow<ErrorType2?> =
        errorState.asStateFlow()

    // The single active loading coroutine. Each loader cancels it before starting a new one, so
    // stale flows cannot overwrite newer states.
    private var loadJob: Job? =
        null

    // Persists the time of the last automatic warning popup in SharedPreferences. The default 0L
    // is a moment long past, so isToday is false until a popup has been shown.
    private val lastWarningAutoShowTimePref: ReadWriteProperty<Any, Long> =
        sharedPreferences.longPreference(
            key = "last_warning_autoshow_time",
            default = 0L,
        )

    private var lastWarningAutoShowTime: Long by lastWarningAutoShowTimePref

    // In-memory counterpart of the persisted time. It limits automatic popups to once per view
    // model when the monetization experiment is off.
    private var warningShown =
        false

    // Analytics-style payloads for the protection-level screen, emitted only by
    // onSuccessBlockPhone. It has no replay, so nothing is delivered while unobserved.
    private val statsState =
        MutableSharedFlow<Map<String, Any>>()

    private val statsFlow: SharedFlow<Map<String, Any>> =
        statsState.asSharedFlow()

    // Holds the rendered list. The initial empty list is what the screen sees before processState
    // first runs.
    private val appsState =
        MutableStateFlow<List<UsagesItem>>(emptyList())

    private val appsFlow: StateFlow<List<UsagesItem>> =
        appsState.asStateFlow()

    // Starts loading before the paywall decision, so data arrives while a paywall may already be
    // open. Billing observation is started last.
    init {
        analytics.trackAppstatOpen()
        loadInitialData(
            restoreSelectedPeriod = true,
        )

        // The paywall opens only when arriving from the loader without a bought premium. In that
        // case the update onboarding is marked shown without being displayed.
        if (parameters.isFromLoader &&
            !billingInteractor.getFilteredBillingInformation().isPremiumBought()
        ) {
            interactor.setUpdateOnboardingShown()

            // First match wins: the feature flag gives UpgradeFull, otherwise allowed premium
            // offers give Subscription, otherwise a PremiumFirstOpen trigger.
            paywallsStarter.open(
                when {
                    mdmFeatureFlag -> {
                        PaywallTrigger.UpgradeFull
                    }
                    statisticsMonetizationExperiment.canShowPremiumOffers() -> {
                        PaywallTrigger.Subscription
                    }
                    else -> {
                        PaywallTrigger.PremiumFirstOpen(
                            false,
                            "open",
                            true
                        )
                    }
                },
                "app_stat",
            ) {
                // After a successful purchase, the accessibility popup may be shown and the last
                // state is re-rendered, so premium-only items update without reloading.
                if (it.isSuccessful) {
                    showAccessibilityWarning()

                    viewModelScope.launch {
                        lastState?.let { state -> processState(state) }
                    }
                }
            }
        } else {
            // On the non-paywall path, onboarding is shown once; afterwards it is marked shown so
            // later opens skip it.
            if (interactor.shouldShowUpdateOnboarding()) {
                router.navigateToOnboarding()
            } else {
                interactor.setUpdateOnboardingShown()
            }
        }

        observeBillingChanges()
    }

    // Uses only the first warning of the state. Period-level failures have no warnings, so they
    // give null and no card.
    private fun createWarningItem(
        state: UpdateState
    ): UsagesItem.Card? {
        val warning =
            getWarnings(
                updateState = state,
            ).orEmpty().firstOrNull()

        return warning?.let { UsagesItem.Card(it) }
    }

    // Maps each filter to the name sent with the category-switch analytics event.
    private fun filterName(filter: Filter): String =
        when (filter) {
            Filter.ALL -> "all"
            Filter.ALWAYS_ALLOWED -> "allowed"
            Filter.BLOCKED -> "blocked"
            Filter.IN_PLACES -> "in_places"
        }

    // Falls back to an empty string when the child is not found, so the in-places message still
    // formats.
    private fun childName(): String {
        val child = childrenInteractor.getChild(selectedChildId)

        return child?.getChildDisplayName(
            resourcesProvider = resourcesProvider,
        ) ?: ""
    }

    // Gives the stub shown when a filter has nothing to list. Callers wrap it in listOfNotNull, so
    // ALL's null becomes an empty list.
    private fun emptyState(filter: Filter): UsagesItem? =
        when (filter) {
            Filter.IN_PLACES -> {
                UsagesItem.NoDataStub(
                    text = resourcesProvider.getString(
                        R.string.statistics_in_places_no_data_message,
                        childName()
                    ),
                    buttonTitle = resourcesProvider.getString(R.string.statistics_in_places_no_data_button),
                )
            }

            Filter.ALL -> {
                null
            }

            Filter.ALWAYS_ALLOWED -> {
                UsagesItem.NoDataStub(
                    text = resourcesProvider.getString(R.string.statistics_v2_there_is_no_allowed_apps),
                    iconRes = TenetR.drawable.ic_24_infinite,
                )
            }

            Filter.BLOCKED -> {
                UsagesItem.NoDataStub(
                    text = resourcesProvider.getString(R.string.statistics_v2_there_is_no_blocked_apps),
                    iconRes = TenetR.drawable.ic_24_block_ads,
                )
            }
        }

    // Picks the gendered string by isBoy(), passing the child's name as the format argument.
    private fun aggregateSubtitle(): String {
        val child = childrenUtils.getChild()

        return if (child.isBoy()) {
            resourcesProvider.getString(
                R.string.statistics_mdm_aggregate_subtitle_male,
                child.name,
            )
        } else {
            resourcesProvider.getString(
                R.string.statistics_mdm_aggregate_subtitle_female,
                child.name,
            )
        }
    }

    private fun aggregateTitle(): String =
        resourcesProvider.getString(R.string.statistics_mdm_aggregate_title)

    // Builds a caption label. The ALWAYS_ALLOWED and BLOCKED counts use the same predicates as the
    // filter in buildAppsItems, so a label's number matches the rows that filter shows; keep both
    // in step.
    private fun filterLabel(
        filter: Filter,
        appsUsages: List<AppWithUsage>,
        phoneBlockStatus: BlockState,
    ): String =
        when (filter) {
            Filter.ALL -> {
                resourcesProvider.getString(R.string.statistics_filter_all)
            }

            Filter.ALWAYS_ALLOWED -> {
                val count =
                    appsUsages.count {
                        it.isExcludedFromPhoneBlock && !it.isBlocked
                    }

                resourcesProvider.getString(R.string.statistics_v2_filter_always_allowed, count)
            }

            // An app counts when the whole phone is blocked and the app is not excluded, or when
            // the app itself is blocked. An excluded app with isBlocked set still counts, even
            // while the phone is blocked.
            Filter.BLOCKED -> {
                val count =
                    appsUsages.count {
                        (!it.isExcludedFromPhoneBlock && phoneBlockStatus is BlockState.Blocked) ||
                            it.isBlocked
                    }

                resourcesProvider.getString(R.string.statistics_v2_filter_forbidden, count)
            }

            Filter.IN_PLACES -> {
                resourcesProvider.getString(R.string.statistics_v2_filter_in_places)
            }
        }

    // True only when the stored millisecond time falls on the current calendar day.
    private fun isWarningShownToday(): Boolean =
        DateUtils.isToday(lastWarningAutoShowTime)

    // Full reload: caches in the repositories are cleared, then initialLoadAndObserve is collected
    // for as long as the job lives.
    private fun loadInitialData(
        restoreSelectedPeriod: Boolean = false,
    ) {
        // Cancelling first keeps a previous collection from racing this one into processState.
        loadJob?.cancel()

        loadJob = viewModelScope.launch {
            loadingState.value = true

            // The clears and refreshes run before the updater starts, so the new load does not mix
            // with data cached from an earlier load or period.
            categories.clearAll()
            periods.refresh()
            excludes.refresh()
            appsUsages.clear()
            placeUsages.clear()

            backgroundUpdater.initialLoadAndObserve(
                childId = selectedChildId,
                initialDaysPreference = parameters.initialDaysPeriod,
            ).collect { state ->
                if (state is UpdateState.AppUsagesResult) {
                    // Only AppUsagesResult states turn the loader off. Other states pass to
                    // processState and leave loadingState as it was.
                    loadingState.value = false
                }

                processState(state)
            }
        }
    }

    // NoWarning never pops. IosMdm pops until the router reports its popup was shown. Every other
    // warning pops once per calendar day while the experiment is active, otherwise once per view
    // model.
    private fun shouldShowWarning(warning: UsagesItem.Card): Boolean =
        when (warning.warning) {
            is AppUsageWarning.NoWarning -> {
                false
            }
            is AppUsageWarning.IosMdm -> {
                !router.isWarningPopupShown()
            }
            else -> {
                if (statisticsMonetizationExperiment.isActive()) {
                    !isWarningShownToday()
                } else {
                    !warningShown
                }
            }
        }

    // Set-up counts as incomplete when AccessibilityOff comes with AppStats or DisplayOverApps, or
    // when the flag is on and IosMdm is present. For example, [AccessibilityOff] alone is
    // complete, while [AccessibilityOff, AppStats] is not.
    private fun isSetUpComplete(
        warnings: List<AppUsageWarning>
    ): Boolean =
        !(warnings.contains(AppUsageWarning.AccessibilityOff) && (warnings.contains(AppUsageWarning.AppStats) || warnings.contains(AppUsageWarning.DisplayOverApps))) &&
            !(mdmFeatureProvider.isEnabled() && warnings.contains(AppUsageWarning.IosMdm))

    // Same pattern as loadInitialData, but only for the chosen period and without clearing
    // repositories.
    private fun selectPeriod(period: Period) {
        // Cleared first, so replays triggered during the switch do not redraw the old period's
        // data.
        lastState =
            null

        loadJob?.cancel()
        loadJob =
            viewModelScope.launch {
                loadingState.value =
                    true

                backgroundUpdater.loadAnotherPeriodAndObserve(
                    childId = selectedChildId,
                    period = period,
                ).collect { state ->
                    if (state is UpdateState.AppUsagesResult) {
                        loadingState.value =
                            false
                    }

                    processState(state)
                }
            }
    }

    // Reports APP_STAT usage at most once after a successful load. If the success-case check
    // passes, the referral screen is opened after navigating away. Both paths return true.
    private fun handleBack(): Boolean {
        if (needsAppStatReport) {
            needsAppStatReport =
                false

            val paywallFeature =
                PaywallFeature.APP_STAT
            successCaseInteractor.recordFunctionUsed(
                fromFunction = paywallFeature,
            )

            // routeToMainScreen runs before openReferralSuccess, so the referral screen opens on
            // top of the screen being returned to.
            if (successCaseInteractor.shouldShowFunction(paywallFeature, "app_stat")) {
                routeToMainScreen()

                referralStarter.openReferralSuccess(
                    from = paywallFeature,
                    referrer = "app_stat",
                )
                return true
            }
        }

        routeToMainScreen()
        return true
    }

    // Coming from the protection level through the loader pops two screens, from the protection
    // level alone one screen; otherwise navigateUp is used.
    private fun routeToMainScreen() {
        if (parameters.isFromProtectionLevel) {
            if (parameters.isFromLoader) {
                router.navigateBack()
            }

            router.navigateBack()
        } else {
            router.navigateUp()
        }
    }

    // Chooses the header shown above the lists, in this order: period failure gives no header, an
    // apps load failure gives an error header, then incomplete set-up, then missing permissions
    // without usage, then collecting data, then the usage summary.
    private fun createAggregateState(
        state: UpdateState
    ): UsagesItem? {
        // With no periods there is no header. processState returns before calling this for these
        // states, but the check keeps the function total.
        if (state == UpdateState.CantLoadPeriodsUnavailable || state == UpdateState.CantLoadPeriodsNoInternet) {
            return null
        }

        // The error header offers unblock or block depending on the phone state, and each click
        // also sends the can't-load analytics event.
        if (state is UpdateState.CantLoadAppsUsages) {
            val aggregateState =
                when (val phoneBlockStatus = state.phoneBlockStatus) {
                    is BlockState.Blocked -> {
                        AggregateState.LoadingErrorBlocked(
                            resourcesProvider.getString(R.string.statistics_aggregator_error_title),
                            resourcesProvider.getString(R.string.statistics_aggregator_error_subtitle),
                            phoneBlockStatus.until,
                            {
                                onUnblockPhoneClicked()
                                analytics.trackCanNotLoadClick()
                            },
                        )
                    }
                    else -> {
                        AggregateState.LoadingErrorUnlocked(
                            resourcesProvider.getString(R.string.statistics_aggregator_error_title),
                            resourcesProvider.getString(R.string.statistics_aggregator_error_subtitle),
                            {
                                onBlockPhoneClicked()
                                analytics.trackCanNotLoadClick()
                            },
                        )
                    }
                }

            analytics.trackCanNotLoad()

            return UsagesItem.Header(
                state = aggregateState,
            )
        }

        val apps: List<AppWithUsage>
        val warnings: List<AppUsageWarning>
        val phoneBlockStatus: BlockState
        val minutesUsage: Int?
        val period: Period
        val isEmptyState: Boolean

        // AllPeriodsEmptyState must be tested before its parent type AppUsagesResult, or it would
        // be taken as a normal result and isEmptyState would be false.
        when (state) {
            is UpdateState.AppUsagesResult.AllPeriodsEmptyState -> {
                apps =
                    state.apps

                warnings =
                    state.warnings

                phoneBlockStatus =
                    state.phoneBlockStatus

                // Integer division drops partial minutes, for example 119 seconds gives 1. A null
                // previous usage stays null and later yields an empty comparison subtitle.
                minutesUsage =
                    state.previousPeriodSecondsUsage?.div(60)

                period =
                    state.period

                isEmptyState =
                    true
            }
            is UpdateState.AppUsagesResult -> {
                apps =
                    state.apps

                warnings =
                    state.warnings

                minutesUsage =
                    state.previousPeriodSecondsUsage?.div(60)

                phoneBlockStatus =
                    state.phoneBlockStatus

                period =
                    state.period

                isEmptyState =
                    false
            }
            else -> throw NoWhenBranchMatchedException()
        }

        val isSetUpComplete =
            isSetUpComplete(warnings)

        // True when neither ChildDenyStat nor AppStats is among the warnings, that is, when
        // nothing is reported as blocking app statistics.
        val hasNoInAppsFlag =
            !warnings.contains(AppUsageWarning.ChildDenyStat) &&
                !warnings.contains(AppUsageWarning.AppStats)

        // Summed in whole minutes per app, so usage only counts as present when some app has at
        // least one minute recorded.
        val totalUsageMinutes =
            apps.sumOf { app ->
                app.usedMinutes
            }

        val hasUsage =
            totalUsageMinutes > 0

        if (!isSetUpComplete) {
            analytics.trackPhoneNotSet()

            return UsagesItem.Header(
                state = AggregateState.NotSetupAtAll(
                    resourcesProvider.getString(R.string.statistics_aggregator_not_set_up_title),
                    resourcesProvider.getString(R.string.statistics_aggregator_not_set_up_at_all_subtitle),
                    {
                        analytics.trackPhoneNotSetClick()
                        onSetupChildPhoneClicked()
                    },
                ),
            )
        } else if (!hasUsage && !hasNoInAppsFlag) {
            // Reached with zero usage while ChildDenyStat or AppStats is present. The
            // phone-not-set event is reused here.
            analytics.trackPhoneNotSet()

            val aggregateState =
                when (phoneBlockStatus) {
                    is BlockState.Blocked -> {
                        AggregateState.NoSetupCanBlockBlocked(
                            resourcesProvider.getString(R.string.statistics_aggregator_not_set_up_title),
                            resourcesProvider.getString(R.string.statistics_aggregator_not_set_up_cat_block_subtitle),
                            phoneBlockStatus.until,
                            {
                                onUnblockPhoneClicked()
                                analytics.trackPhoneNotSetClick()
                            },
                        )
                    }
                    else -> {
                        AggregateState.NoSetupCanBlockUnlocked(
                            resourcesProvider.getString(R.string.statistics_aggregator_not_set_up_title),
                            resourcesProvider.getString(R.string.statistics_aggregator_not_set_up_cat_block_subtitle),
                            {
                                onBlockPhoneClicked()
                                analytics.trackPhoneNotSetClick()
                            },
                        )
                    }
                }

            return UsagesItem.Header(
                state = aggregateState,
            )
        } else if (isEmptyState) {
            // Reached for AllPeriodsEmptyState after set-up passes. The header variant depends on
            // the phone block state and on the flag.
            analytics.trackNoDataYet()

            val aggregateState =
                when (phoneBlockStatus) {
                    is BlockState.Blocked -> {
                        // With the flag on, the child-specific aggregate title and subtitle are
                        // used. With it off, generic data-collecting strings are used.
                        when (mdmFeatureFlag) {
                            true -> {
                                AggregateState.InProgressBlockedIos(
                                    aggregateTitle(),
                                    aggregateSubtitle(),
                                    phoneBlockStatus.until,
                                    {
                                        onUnblockPhoneClicked()
                                        analytics.trackNoDataYetClick()
                                    },
                                )
                            }
                            else -> {
                                AggregateState.InProgressBlockedAndroid(
                                    resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_title),
                                    resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_subtitle),
                                    phoneBlockStatus.until,
                                    {
                                        onUnblockPhoneClicked()
                                        analytics.trackNoDataYetClick()
                                    },
                                )
                            }
                        }
                    }
                    else -> {
                        when (mdmFeatureFlag) {
                            true -> {
                                AggregateState.InProgressUnlockedIos(
                                    aggregateTitle(),
                                    aggregateSubtitle(),
                                    {
                                        onBlockPhoneClicked()
                                        analytics.trackNoDataYetClick()
                                    },
                                )
                            }
                            else -> {
                                AggregateState.InProgressUnlockedAndroid(
                                    resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_title),
                                    resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_subtitle),
                                    {
                                        onBlockPhoneClicked()
                                        analytics.trackNoDataYetClick()
                                    },
                                )
                            }
                        }
                    }
                }

            return UsagesItem.Header(
                state = aggregateState,
            )
        } else {
            // Compares this period's total minutes with the previous period's over period.days.
            // When previous usage is unknown, the subtitle is an empty string.
            val usagePerDaySubtitle =
                minutesUsage?.let { previousPeriodMinutesUsage ->
                    resourcesProvider.buildComparisonText(
                        totalUsageMinutes,
                        period.days,
                        previousPeriodMinutesUsage,
                    )
                } ?: ""

            val aggregateState =
                when {
                    // The unpaid variants apply only while the monetization experiment is active
                    // and the app is not bought. Everything else falls to the regular blocked or
                    // unlocked headers.
                    statisticsMonetizationExperiment.isActive() &&
                        billingInteractor.getFilteredBillingInformation().isAppBought().not() -> {
                        when (hasUsage) {
                            true -> {
                                if (mdmFeatureFlag) {
                                    AggregateState.UnpaidWithAppsDataIos(
                                        aggregateTitle(),
                                        aggregateSubtitle(),
                                        {
                                            onBlockPhoneClicked()
                                        },
                                    )
                                } else {
                                    // The bar fills against 120 minutes. For example, 90 minutes
                                    // gives isOver false, percentage 0.75 and a formatted-duration
                                    // title, while 150 minutes gives isOver true, percentage 1.0,
                                    // the over text, the over color and the over image.
                                    val forbiddenLimitMinutes: Int =
                                        120
                                    val isOver =
                                        totalUsageMinutes >= forbiddenLimitMinutes
                                    val percentage =
                                        if (isOver) {
                                            1.0
                                        } else {
                                            totalUsageMinutes / forbiddenLimitMinutes.toDouble()
                                        }

                                    val title =
                                        if (isOver) {
                                            resourcesProvider.getString(R.string.statistics_aggragate_unpaid_over_text)
                                        } else {
                                            resourcesProvider.formatDuration(totalUsageMinutes, null)
                                        }

                                    val titleColor =
                                        if (isOver) {
                                            TenetR.color.saturate_r_300
                                        } else {
                                            TenetR.color.saturate_b_200
                                        }

                                    val imageRes =
                                        if (isOver) {
                                            R.drawable.stats_aggregate_unpaid_over
                                        } else {
                                            R.drawable.stats_aggregate_unpaid_normal
                                        }

                                    // The over-button action is passed only when the limit is
                                    // reached. Below it the header gets null for that action,
                                    // while the block action is always present.
                                    AggregateState.UnpaidWithAppsDataAndroid(
                                        title,
                                        titleColor,
                                        imageRes,
                                        percentage,
                                        isOver,
                                        when (isOver) {
                                            true -> {
                                                { onUnpaidOverButtonClicked() }
                                            }
                                            else -> {
                                                null
                                            }
                                        },
                                        {
                                            onBlockPhoneClicked()
                                        }
                                    )
                                }
                            }
                            else -> {
                                analytics.trackNoDataForPeriod()

                                if (mdmFeatureFlag) {
                                    AggregateState.UnpaidWithoutAppsDataIos(
                                        aggregateTitle(),
                                        aggregateSubtitle(),
                                        {
                                            onBlockPhoneClicked()
                                            analytics.trackNoDataForPeriodClick()
                                        },
                                    )
                                } else {
                                    AggregateState.UnpaidWithoutAppsDataAndroid(
                                        resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_title),
                                        resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_subtitle),
                                        {
                                            onBlockPhoneClicked()
                                            analytics.trackNoDataForPeriodClick()
                                        },
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        when {
                            // No usage without the flag shows a data-collecting header. Usage
                            // present, or the flag on, goes to the summary headers below.
                            !hasUsage && !mdmFeatureFlag -> {
                                analytics.trackNoDataForPeriod()

                                when (phoneBlockStatus) {
                                    is BlockState.Blocked -> {
                                        AggregateState.BlockedWithoutAppsDataAndroid(
                                            resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_title),
                                            resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_subtitle),
                                            phoneBlockStatus.until,
                                            {
                                                analytics.trackNoDataForPeriodClick()
                                                onUnblockPhoneClicked()
                                            },
                                        )
                                    }
                                    else -> {
                                        // Without premium availability the unlocked header is
                                        // built with no click action at all.
                                        val canBlock =
                                            upgradeToPremiumInteractor.isPremiumAvailable

                                        if (canBlock) {
                                            AggregateState.UnlockedWithoutAppsDataCanBlockAndroid(
                                                resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_title),
                                                resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_subtitle),
                                                {
                                                    analytics.trackNoDataForPeriodClick()
                                                    onBlockPhoneClicked()
                                                },
                                            )
                                        } else {
                                            AggregateState.UnlockedWithoutAppsDataCantBlockAndroid(
                                                resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_title),
                                                resourcesProvider.getString(R.string.statistics_aggregator_data_collecting_subtitle),
                                            )
                                        }
                                    }
                                }
                            }
                            else -> {
                                // The summary shows total duration and the comparison subtitle
                                // without the flag. With the flag, only the block or unblock
                                // action (and the child titles when unlocked) are shown.
                                when (phoneBlockStatus) {
                                    is BlockState.Blocked -> {
                                        if (mdmFeatureFlag) {
                                            AggregateState.BlockedWithAppsDataIos(
                                                phoneBlockStatus.until,
                                                {
                                                    onUnblockPhoneClicked()
                                                },
                                            )
                                        } else {
                                            AggregateState.BlockedWithAppsDataAndroid(
                                                resourcesProvider.formatDuration(totalUsageMinutes, period.days),
                                                usagePerDaySubtitle,
                                                phoneBlockStatus.until,
                                                {
                                                    onUnblockPhoneClicked()
                                                },
                                            )
                                        }
                                    }
                                    else -> {
                                        if (mdmFeatureFlag) {
                                            AggregateState.UnlockedWithAppsDataIos(
                                                aggregateTitle(),
                                                aggregateSubtitle(),
                                                {
                                                    onBlockPhoneClicked()
                                                },
                                            )
                                        } else {
                                            AggregateState.UnlockedWithAppsDataAndroid(
                                                resourcesProvider.formatDuration(totalUsageMinutes, period.days),
                                                usagePerDaySubtitle,
                                                {
                                                    onBlockPhoneClicked()
                                                },
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            return UsagesItem.Header(
                state = aggregateState,
            )
        }
    }

    // Runs only for accounts with premium bought. It opens the popup for AccessibilityOff from the
    // last state, marked as after purchase. With no state or no such warning it does nothing.
    private fun showAccessibilityWarning() {
        if (!billingInteractor.getFilteredBillingInformation().isPremiumBought()) {
            return
        }

        val warning =
            lastState?.let { updateState ->
                getWarnings(
                    updateState = updateState,
                )?.firstOrNull { it is AppUsageWarning.AccessibilityOff }
            }

        warning?.let {
            router.openWarningPopup(
                childId = selectedChildId,
                warning = it,
                isAfterBought = true,
                ar = "appstat",
            )
        }
    }

    // Builds the app rows for ALL, ALWAYS_ALLOWED or BLOCKED. BLOCKED without premium is replaced
    // by a single purchase banner.
    private fun buildAppsItems(
        state: UpdateState
    ): List<UsagesItem> {
        Logger.tag(TAG).log("emitAppsState")

        // The banner reads isAppBought at build time, so a billing change shows only after the
        // next processState replay.
        if (filter == Filter.BLOCKED && !billingInteractor.getFilteredBillingInformation().isPremium()) {
            return listOf(
                UsagesItem.Banner(
                    isAppBought = billingInteractor.getFilteredBillingInformation().isAppBought(),
                ),
            )
        }

        val items =
            when (state) {
                is UpdateState.AppUsagesResult -> Pair(state.apps, state.phoneBlockStatus)

                else -> null
            }

        // States without app data, such as CantLoadAppsUsages, give the filter's empty stub
        // instead of rows.
        val (appsUsages, phoneBlockStatus) =
            items ?: return listOfNotNull(emptyState(filter))

        // Sorting happens before the zero-usage fix, so the comparator sees the original
        // usageShare values.
        val filtered = appsUsages.filter { app ->
            when (filter) {
                Filter.ALL -> true
                Filter.ALWAYS_ALLOWED -> app.isExcludedFromPhoneBlock && !app.isBlocked
                Filter.BLOCKED -> {
                    val isExcluded = app.isExcludedFromPhoneBlock

                    (!isExcluded && phoneBlockStatus is BlockState.Blocked) || app.isBlocked
                }
                // Never reached from processState, which routes IN_PLACES to buildPlaces. Here it
                // would yield an empty list and the in-places stub.
                Filter.IN_PLACES -> false
            }
        }.sortedWith(appUsageComparator)

        .map {
            // Apps with zero recorded minutes get their share forced to 0 via copy, so they draw
            // no usage bar.
            if (it.usedMinutes == 0) {
                it.copy(
                    usageShare = 0.0f
                )
            } else {
                it
            }
        }

        // An empty result after filtering shows the filter's stub. For ALL that stub is null, so
        // the list part is empty.
        if (filtered.isEmpty()) {
            return listOfNotNull(
                emptyState(filter),
            )
        }

        // Without the app bought, every row is hidden except sorted positions 3, 4 and 5. With the
        // app bought, no row is hidden.
        val appItems =
            filtered.mapIndexed { index, app ->
                UsagesItem.App(
                    state = app.buildAppItem(
                        phoneBlockStatus = phoneBlockStatus,
                        isHidden = billingInteractor.getFilteredBillingInformation().isAppBought().not() && !(3..5).contains(index),
                        resourcesProvider = resourcesProvider,
                        isMdmExperiment = mdmFeatureProvider.isEnabled(),
                        isBlockAvailable = upgradeToPremiumInteractor.isPremiumAvailable,
                        isWithTime = !mdmFeatureFlag,
                    ),
                )
            }

        // The explanation banner, when still open, goes above the app rows.
        return buildList {
            createFilterBanner()?.let { banner -> add(banner) }
            addAll(appItems)
        }
    }

    // Shows the banner for the current filter until the user closes it. The closed flags persist
    // in filterBannersRepository, so a closed banner stays gone.
    private fun createFilterBanner(): UsagesItem.FilterExplanation? {
        if (filter == Filter.ALWAYS_ALLOWED && !filterBannersRepository.wasAlwaysAllowedBannerClosed) {
            return UsagesItem.FilterExplanation(FilterBannerType.ALWAYS_ALLOWED)
        } else if (filter == Filter.BLOCKED && !filterBannersRepository.wasAlwaysBlockedBannerClosed) {
            return UsagesItem.FilterExplanation(FilterBannerType.ALWAYS_FORBIDDEN)
        }

        return null
    }

    // Single renderer for every state. It stores lastState, sets the error flow, may auto-open a
    // warning popup, then rebuilds and publishes the whole item list.
    private suspend fun processState(state: UpdateState) {
        // Stored before any early return, so error states are also replayed by later re-renders.
        lastState =
            state

        // Period-level failures set only the error type and return without touching appsState, so
        // the previous list stays published.
        if (state == UpdateState.CantLoadPeriodsNoInternet) {
            analytics.trackErrorNoInternet()
            errorState.value =
                ErrorType2.NO_INTERNET

            return
        } else if (state == UpdateState.CantLoadPeriodsUnavailable) {
            analytics.trackErrorService()
            errorState.value =
                ErrorType2.SERVICE_ERROR

            return
        } else {
            errorState.value =
                null
        }

        // Only OkState arms the back-press usage report; AllPeriodsEmptyState and failures leave
        // the flag unchanged.
        if (state is UpdateState.AppUsagesResult.OkState) {
            needsAppStatReport =
                true
        }

        Logger.tag(TAG).log("processState")

        val warningItem =
            createWarningItem(
                state = state,
            )

        // This runs on every replay, and the time and in-memory flag are written before the popup
        // opens, so shouldShowWarning suppresses repeats on later renders.
        warningItem?.also { warning ->
            if (shouldShowWarning(warning)) {
                lastWarningAutoShowTime =
                    System.currentTimeMillis()
                warningShown =
                    true
                router.openWarningPopup(
                    childId = selectedChildId,
                    warning = warning.warning,
                    ar = "appstat",
                )
            }
        }

        val states = mutableListOf<UsagesItem?>(

        )

        // Order of the final list: period section, warning card, aggregate header, filter caption,
        // then places, category rows or app rows. Null pieces are skipped.
        val periodsState =
            buildPeriodsState(
                state = state,
            )

        periodsState?.also {
            periodsList =
                it.periods

            states.add(
                element = it,
            )
        }

        warningItem?.also {
            states.add(
                element = it,
            )
        }

        val aggregateState =
            createAggregateState(
                state = state,
            )

        aggregateState?.also {
            states.add(
                element = aggregateState,
            )
        }

        // The filter caption and lists appear only once set-up is complete. Otherwise the screen
        // ends at the header.
        val isSetUpComplete =
            isSetUpComplete(warnings = getWarnings(state).orEmpty())

        if (isSetUpComplete) {
            buildFilters(
                state = state,
            )?.also {
                states.add(
                    element = it,
                )
            }

            // IN_PLACES shows place rows. The other filters show fixed category rows when the flag
            // is on without premium bought, or else the app rows.
            when (filter) {
                Filter.IN_PLACES -> {
                    states.addAll(
                        buildPlaces(
                            state = state,
                        ),
                    )
                }
                Filter.ALL, Filter.ALWAYS_ALLOWED, Filter.BLOCKED -> {
                    if (mdmFeatureProvider.isEnabled() && !billingInteractor.getFilteredBillingInformation().isPremiumBought()) {
                        states.addAll(
                            buildCategories(),
                        )
                    } else {
                        states.addAll(
                            buildAppsItems(
                                state = state,
                            )
                        )
                    }
                }
            }
        }

        // Nulls are dropped here, so builders may return null pieces freely.
        appsState.value =
            states.filterNotNull()
    }

    // Re-renders when the premium flag changes. drop(1) skips the first value received, and
    // distinctUntilChanged ignores repeats, so only later flips trigger processState.
    private fun observeBillingChanges() {
        billingInteractor.observeFilteredBillingInformation().asFlow()
            .map { it.isPremium() }
            .drop(
                count = 1,
            ).distinctUntilChanged()
            .onEach {
                lastState?.also { processState(state = it) }
            }
            .launchIn(
                scope = viewModelScope,
            )
    }

    // Builds the filter caption and refreshes filters as a side effect. Non-result states and the
    // feature flag give no caption.
    private fun buildFilters(
        state: UpdateState
    ): UsagesItem.Caption? {
        Logger.tag(TAG).log("emitFiltersState")

        val items =
            when (state) {
                is UpdateState.AppUsagesResult -> Pair(state.apps, state.phoneBlockStatus)

                else -> null
            }

        val (appsUsages, phoneBlockStatus) =
            items ?: return null

        // Returns before filters is assigned, so while the flag is on, filters keeps its last
        // contents.
        if (mdmFeatureProvider.isEnabled()) {
            return null
        }

        filters =
            availableFilters()

        // selectedIndex is -1 when the current filter is not among the options.
        return UsagesItem.Caption(
            options = filters.map { filterLabel(filter = it, appsUsages = appsUsages, phoneBlockStatus = phoneBlockStatus) },
            selectedIndex = filters.indexOf(filter),
        )
    }

    // Reloads only place usage for the current period. Without a valid period index it falls back
    // to a full loadInitialData.
    private fun reloadPlaceUsages() {
        val period =
            periodsList.getOrNull(selectedPeriodIndex) ?: return loadInitialData()

        loadJob?.cancel()

        loadJob =
            viewModelScope.launch {
                loadingState.value =
                    true

                placeUsages.clear()
                backgroundUpdater.loadPlaceUsagesOnlyAndObserve(
                    childId = selectedChildId,
                    period = period,
                ).collect {
                    // Unlike the other loaders, every emitted state turns the loader off.
                    loadingState.value =
                        false

                    processState(state = it)
                }
            }
    }

    // The flag limits options to ALL and IN_PLACES; otherwise all four filters are offered in enum
    // order.
    private fun availableFilters(): List<Filter> {
        if (mdmFeatureProvider.isEnabled()) {
            return listOf(
                Filter.ALL,
                Filter.IN_PLACES,
            )
        } else {
            return listOf(
                Filter.ALL,
                Filter.ALWAYS_ALLOWED,
                Filter.BLOCKED,
                Filter.IN_PLACES,
            )
        }
    }

    // Builds the period tabs from result or apps-failure states. It returns null with the flag on
    // or for period failures, leaving periodsList unchanged.
    private fun buildPeriodsState(
        state: UpdateState
    ): UsagesItem.Section? {
        if (mdmFeatureProvider.isEnabled()) {
            return null
        }

        Logger.tag(TAG).log("emitPeriodsState")

        val items =
            when (state) {
                is UpdateState.AppUsagesResult -> Pair(state.periods, state.period)

                is UpdateState.CantLoadAppsUsages -> Pair(state.periods, state.period)

                else -> null
            }

        val (periods, selectedPeriod) =
            items ?: return null

        // -1 when the selected period is not in the list
        val selectedIndex =
            periods.indexOfFirst { it.days == selectedPeriod.days }

        // Can be -1, in which case reloadPlaceUsages falls back to a full reload and
        // onPlaceUsageClicked does nothing.
        selectedPeriodIndex =
            selectedIndex

        return UsagesItem.Section(
            periods = periods,
            selectedIndex = selectedIndex,
        )
    }

    // Makes one place row. Seconds are turned into whole minutes for the time tag, so 90 seconds
    // shows as 1 minute.
    private suspend fun PlaceUsage.toItem(
        totalUsageSeconds: Int,
    ): UsagesItem.Place {

        // Share is a percentage of all place time. For example, 1800 of 7200 seconds gives 25.0. A
        // zero total gives 0 instead of dividing by zero.
        val usageShare =
            if (totalUsageSeconds == 0) {
                0.0f
            } else {
                usageSeconds.toFloat() / totalUsageSeconds * 100
            }

        // The time tag is built but is visible only when the app is bought.
        return UsagesItem.Place(
            placeId,
            AppsGroupView.State(
                name = placeName,
                timeTag = resourcesProvider.formatDuration(usageSeconds / 60, null),
                isTimeTagVisible = billingInteractor.getFilteredBillingInformation().isAppBought(),
                iconResId = TenetR.drawable.ic_24_pin,
                percent = usageShare,
            ),
        )
    }

    // Gives place rows from AllPeriodsEmptyState or OkState. Any other state gives the retry stub,
    // whose button triggers reloadPlaceUsages.
    private suspend fun buildPlaces(
        state: UpdateState
    ): List<UsagesItem> {
        val placeUsages =
            when (state) {
                is UpdateState.AppUsagesResult.AllPeriodsEmptyState -> state.placeUsages

                is UpdateState.AppUsagesResult.OkState -> state.placeUsages

                else -> return listOf(placesErrorState())
            }

        if (placeUsages.isEmpty()) {
            return listOfNotNull(
                emptyState(filter),
            )
        }

        // The total is computed once, so every row's share uses the same denominator.
        val totalSeconds =
            placeUsages.sumOf { it.usageSeconds }

        // Rows are built on the IO dispatcher, and withContext resumes the caller afterwards.
        return withContext(Dispatchers.IO) {
            placeUsages.map { it.toItem(totalSeconds) }
        }
    }

    // No branch covers anything else, so these four cases are all the UpdateState kinds. Only the
    // two period failures have no warnings.
    private fun getWarnings(updateState: UpdateState): List<AppUsageWarning>? =
        when (updateState) {
            is UpdateState.AppUsagesResult -> updateState.warnings

            is UpdateState.CantLoadAppsUsages -> updateState.warnings

            UpdateState.CantLoadPeriodsUnavailable, UpdateState.CantLoadPeriodsNoInternet -> null
        }

    // isError marks this stub, so onNoDataStubButtonClicked retries instead of opening places.
    private fun placesErrorState(): UsagesItem =
        UsagesItem.NoDataStub(
            text = resourcesProvider.getString(R.string.statistics_in_places_error_message),
            buttonTitle = resourcesProvider.getString(R.string.statistics_in_places_error_button),
            isError = true,
        )

    // Fixed category rows with names only, shown in place of app rows while the flag is on and
    // premium is not bought.
    private fun buildCategories(): List<UsagesItem> =
        listOf(
            UsagesItem.Row(
                name = resourcesProvider.getString(R.string.statistics_app_category_name_social),
            ),
            UsagesItem.Row(
                name = resourcesProvider.getString(R.string.statistics_app_category_name_games),
            ),
            UsagesItem.Row(
                name = resourcesProvider.getString(R.string.statistics_app_category_name_entertainment),
            ),
            UsagesItem.Row(
                name = resourcesProvider.getString(R.string.statistics_app_category_name_education),
            ),
            UsagesItem.Row(
                name = resourcesProvider.getString(R.string.statistics_app_category_name_video),
            ),
            UsagesItem.Row(
                name = resourcesProvider.getString(R.string.statistics_app_category_name_other),
            ),
        )

    // Declaration order is the caption order used by availableFilters.
    enum class Filter {
        ALL, ALWAYS_ALLOWED, BLOCKED, IN_PLACES
    }

    // Read-only views of the internal flows for the screen.
    val usages: StateFlow<List<UsagesItem>> get() = appsFlow

    val loadState: StateFlow<ErrorType2?> get() = errorFlow

    val errors: Flow<String> get() = textStateFlow

    val blockRequests: Flow<Pair<UsagesItem.App, Int>> get() = appClickFlow

    val showProtectionMessage: SharedFlow<Map<String, Any>> get() = statsFlow

    // Not a StateFlow, so a new collector sees nothing until one of the merged sources emits
    // again.
    val loaderVisible: Flow<Boolean> get() = loadingFlow

    // Hands the click to the delegate along with the current warnings. On completion the callback
    // re-renders lastState, or reloads if nothing is loaded yet.
    fun onAppClicked(item: UsagesItem.App) {
        val warnings = lastState?.let { getWarnings(it) }
        // A missing state or a period failure gives null warnings, passed on as an empty list.
        appClickDelegate.onAppClicked(viewModelScope, item, warnings ?: emptyList(), {
            lastState?.let { processState(it) } ?: loadInitialData()
        }, "appstat")
    }

    fun onAppLockClicked(item: UsagesItem.App, position: Int) {
        val warnings = lastState?.let { getWarnings(it) }
        appClickDelegate.onAppLockClicked(viewModelScope, item, position, warnings ?: emptyList(), {
            lastState?.let { processState(it) } ?: loadInitialData()
        }, "appstat")
    }

    // Always consumes the back press, since handleBack returns true on both paths.
    fun onBackPressed(): Boolean = handleBack()

    // With the first-day experiment enabled and the app not bought, blocking is gated behind a
    // paywall. Only a successful purchase opens blocking management and re-renders.
    fun onBlockPhoneClicked() {
        if (firstDayPremiumPlanV3Experiment.isEnabled() && !billingInteractor.getFilteredBillingInformation().isAppBought()) {
            paywallsStarter.open(
                PaywallTrigger.PremiumFirstOpen(
                    true,
                    "open",
                    false,
                ),
                "app_stat",
            ) {
                if (it.isSuccessful) {
                    router.openManageBlocking(selectedChildId)

                    viewModelScope.launch {
                        lastState?.let { state -> processState(state) }
                    }
                }
            }
        } else {
            router.openManageBlocking(selectedChildId)
        }
    }

    // Persists the closed flag for the banner's type, then replays lastState so createFilterBanner
    // no longer adds it.
    fun onFilterExplanationCloseClicked(item: UsagesItem.FilterExplanation): Job =
        viewModelScope.launch {
            when (item.type) {
                FilterBannerType.ALWAYS_ALLOWED -> filterBannersRepository.wasAlwaysAllowedBannerClosed = true
                FilterBannerType.ALWAYS_FORBIDDEN -> filterBannersRepository.wasAlwaysBlockedBannerClosed = true
            }
            lastState?.let { processState(it) }
        }

    // The index must come from the Caption built by buildFilters, since it indexes the filters
    // list directly.
    fun onFilterSelected(filterIndex: Int) {
        filter = filters[filterIndex]

        analytics.trackCategorySwitch(filterName(filter))

        viewModelScope.launch {
            lastState?.also {
                processState(state = it)
            }
        }
    }

    fun onLockSelectorDismissed() {
        appClickDelegate.clearBusy()
    }

    fun onAppTypeSelected(app: UsagesItem.App, type: LockMode) {
        // On success the delegate calls onSuccessBlockPhone.
        appClickDelegate.onLockTypeChosen(viewModelScope, app, type, ::onSuccessBlockPhone)
    }

    // Replays the last state to pick up changes made on other screens. With no state, it starts a
    // full load unless one is already running.
    fun onResume() {
        Logger.tag("paywall_update_debug").log("Root.onResume")
        viewModelScope.launch {
            val state = lastState
            if (state != null) {
                Logger.tag("paywall_update_debug").log("Root.onResume processState")
                processState(state)
            } else if (loadJob?.isActive != true) {
                loadInitialData()
            }
        }
    }

    // Opens the full-upgrade paywall. A purchase may show the accessibility popup and then
    // re-renders.
    fun onMdmStubAppClicked() {
        paywallsStarter.open(
            PaywallTrigger.UpgradeFull,
            "app_stat",
        ) {
            if (it.isSuccessful) {
                showAccessibilityWarning()

                viewModelScope.launch {
                    lastState?.let { state -> processState(state) }
                }
            }
        }
    }

    // Acts only on the in-places filter. The error stub retries place loading, and the empty stub
    // opens the places screen. Other filters ignore the button.
    fun onNoDataStubButtonClicked(item: UsagesItem.NoDataStub) {
        when (filter) {
            Filter.IN_PLACES -> {
                if (item.isError) {
                    analytics.trackTryAgainClick()
                    reloadPlaceUsages()
                } else {
                    analytics.trackAddPlaceClick()
                    router.openPlaces(selectedChildId)
                }
            }
            else ->{}
        }
    }

    // Opens the premium paywall for app locking and handles a purchase the same way as the other
    // paywall entries.
    fun onPayPremiumClicked() {
        analytics.trackEnableAppLockClick()

        paywallsStarter.open(
            PaywallTrigger.PremiumFirstOpen(
                true,
                "app_block_custom",
            ),
            "app_stat",
        ) {
            if (it.isSuccessful) {
                showAccessibilityWarning()

                viewModelScope.launch {
                    lastState?.let { state -> processState(state) }
                }
            }
        }
    }

    // The filter is reset to ALL before the index is checked, so an out-of-range index still
    // resets the filter but loads nothing.
    fun onPeriodSelected(index: Int) {
        viewModelScope.launch {
            this@AppsUsagesRootViewModel.filter =
                AppsUsagesRootViewModel.Filter.ALL

            // Uses the periods from the last rendered section, so the index refers to the tabs the
            // user saw.
            val period =
                periodsList.getOrNull(
                    index = index,
                ) ?: return@launch

            selectedPeriodIndex =
                index

            analytics.trackTabSwitch(period)

            selectPeriod(
                period = period,
            )
        }
    }

    // Opens the place details for the current period's length in days. With no valid period it
    // does nothing.
    fun onPlaceUsageClicked(place: UsagesItem.Place) {
        val currentPeriod =
            periodsList.getOrNull(selectedPeriodIndex)

        if (currentPeriod != null) {
            analytics.trackPlaceClick(place.place.name)
            router.showPlace(selectedChildId, place.id, currentPeriod.days)
        }
    }

    // Retry for the no-internet error: a full reload from scratch.
    fun onFilterRefresh() {
        analytics.trackErrorNoInternetClick()
        loadInitialData()
    }

    // Retry for the service error: also a full reload.
    fun onBlockRefresh() {
        analytics.trackErrorServiceClick()
        loadInitialData()
    }

    // Opens the popup for the first warning of the last state. With no state or no warnings it
    // does nothing.
    fun onSetupChildPhoneClicked() {
        lastState?.let { getWarnings(it) }?.firstOrNull()?.let {
            router.openWarningPopup(
                childId = selectedChildId,
                warning = it,
                ar = "appstat",
            )
        }
    }

    // When opened from the protection level and BLOCK_APPS is among the child's disabled
    // functions, it emits the payload for the protection message. The child is selected in every
    // case.
    fun onSuccessBlockPhone() {
        val location = protectionLevelInteractor.getChildLocation(selectedChildId).value

        if (parameters.isFromProtectionLevel) {
            // A missing location counts as no disabled functions via orEmpty, so nothing is
            // emitted.
            if (location?.disabledFunctions.orEmpty().contains(ProtectionFunction.BLOCK_APPS)) {
                viewModelScope.launch {
                    statsState.emit(
                        value = mapOf(
                            "function" to "app_block",
                            "value" to ProtectionFunction.BLOCK_APPS.value,
                            "protection_level" to location!!.percent + ProtectionFunction.BLOCK_APPS.value,
                            "selected_child_device" to (childrenInteractor.getChild(selectedChildId)?.deviceType ?: ""),
                            "child_id" to (childrenInteractor.getChild(selectedChildId)?.childId ?: "")
                        )
                    )
                }
            }
        }

        // Runs whether or not the payload was emitted.
        protectionLevelInteractor.selectChild(selectedChildId)
    }

    fun onBackStep() {
        if (!handleBack()) {
            router.navigateBack()
        }
    }

    // Shows the loader around the unblock call and emits a localized message when it reports
    // failure. The screen updates only if the updater's flow later emits a new state.
    fun onUnblockPhoneClicked() {
        viewModelScope.launch {
            analytics.trackUnlockNowClick(phoneBlockRepository.get(selectedChildId))

            loadingState.value = true

            val success =
                phoneBlockRepository.unblock(childId = selectedChildId)

            if (!success) {
                textFlow.emit(resourcesProvider.getString(R.string.statistics_failed_to_unblock_phone))
            }

            loadingState.value = false
        }
    }

    // Reports the period and total minutes of the last result, with 0 when there is none, then
    // opens the paywall. A purchase re-renders the screen.
    fun onUnpaidOverButtonClicked() {
        val currentState =
            lastState?.let { state ->
                if (state is UpdateState.AppUsagesResult) {
                    state.apps
                } else {
                    null
                }
            }


        analytics.trackBlockAllTimeOutClick(
            period = periodsList.getOrNull(selectedPeriodIndex),
            timeInApp = currentState?.sumOf { it.usedMinutes } ?: 0,
        )

        paywallsStarter.open(
            PaywallTrigger.PremiumFirstOpen(
                false,
                "app_stat_button",
            ),
            "app_stat",
        ) {
            if (it.isSuccessful) {
                showAccessibilityWarning()

                viewModelScope.launch {
                    lastState?.let { state -> processState(state) }
                }
            }
        }
    }

    // Opens the popup for the tapped card's warning directly, without the auto-show checks in
    // shouldShowWarning.
    fun onWarningCardClicked(warning: AppUsageWarning) {
        analytics.trackWarningClick()

        router.openWarningPopup(
            childId = selectedChildId,
            warning = warning,
            ar = "appstat",
        )
    }

    companion object {
        /**
         * Logger tag for the render steps in this view model.
         */
        private const val TAG = "new_apps_usage"
    }
}
