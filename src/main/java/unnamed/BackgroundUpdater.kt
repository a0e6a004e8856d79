/*
 * Turns a one-off statistics load for a child into a live stream of screen states. Each public
 * method suspends on one appStatLoader call, wraps the result in a single-value flow and lets
 * flatMapLatest hand it to mapLoadResult, which picks a state builder by result type. The two
 * period-failure results end in a one-item flow. The other results combine several of the child's
 * sources (periods, phone block, app usage, place usage, warnings), so a new state is emitted
 * whenever any of them emits.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import org.nordatra.appusage.parent.warning.AppUsageWarning

// Загружает статистику через appStatLoader и превращает результат загрузки
// в поток состояний экрана, который обновляется вместе с источниками данных.
class BackgroundUpdater(
        private val periods: ChildTrackRepository,
        private val appUsages: AppUsageRepository,
        private val phoneBlock: ChildTimelineSource,
        private val statWarningInteractor: StatWarningInteractor,
        private val appStatLoader: AppStatLoader,
        private val placeUsages: PlaceUsageRepository
) {


    /**
     * Shows the loader's firstPeriod and, like createOkFlow, emits nothing until all five sources
     * have emitted at least once. A null app usage result yields an empty apps list and a null
     * previous-period value instead of failing.
     */
    private fun createAllPeriodsEmptyFlow(childId: String, period: Period): Flow<UpdateState.AppUsagesResult.AllPeriodsEmptyState> {
        return combine(
                periods.observe(childId),
                phoneBlock.observe(childId),
                appUsages.observe(childId, period.days),
                placeUsages.observe(childId, period),
                statWarningInteractor.observe(childId)
        ) { periods, phoneBlock, appUsages, placeUsages, warnings ->
            UpdateState.AppUsagesResult.AllPeriodsEmptyState(
                    periods = periods,
                    period = period,
                    apps = appUsages?.apps.orEmpty(),
                    placeUsages = placeUsages,
                    previousPeriodMinutesUsage = appUsages?.previousPeriodAverageTime,
                    phoneBlockStatus = phoneBlock,
                    warnings = warnings
            )
        }
    }

    /**
     * The phoneBlock.get call runs when mapLoadResult invokes this builder, which happens while
     * the returned flow is being collected. Without that one-shot value, combine could not emit
     * until the block source's observe emitted, since combine waits for every input. No app or
     * place source is observed in this state.
     */
    private suspend fun createCantLoadAppsFlow(childId: String, period: Period): Flow<UpdateState.CantLoadAppsUsages> {
        val warnings = statWarningInteractor.observe(childId)
        val periods = this.periods.observe(childId)
        // сначала текущий статус блокировки, затем его обновления
        val phoneBlock = merge(flowOf(this.phoneBlock.get(childId)), this.phoneBlock.observe(childId))
        return combine(warnings, periods, phoneBlock) { warnings, periods, phoneBlock ->
            UpdateState.CantLoadAppsUsages(
                    periods = periods,
                    period = period,
                    warnings = warnings,
                    phoneBlockStatus = phoneBlock
            )
        }
    }

    /**
     * Same as createOkFlow minus the place usage source, so a failed place load still lets app
     * usage show; the state has no placeUsages field.
     */
    private fun createOkButCantLoadPlaceUsagesFlow(childId: String, period: Period): Flow<UpdateState.AppUsagesResult.OkButCantLoadPlaceUsagesState> {
        return combine(
                periods.observe(childId),
                appUsages.observe(childId, period.days),
                phoneBlock.observe(childId),
                statWarningInteractor.observe(childId)
        ) { periods, appUsages, phoneBlock, warnings ->
            UpdateState.AppUsagesResult.OkButCantLoadPlaceUsagesState(
                    periods = periods,
                    period = period,
                    apps = appUsages?.apps.orEmpty(),
                    previousPeriodMinutesUsage = appUsages?.previousPeriodAverageTime,
                    phoneBlockStatus = phoneBlock,
                    warnings = warnings
            )
        }
    }
    private fun createOkFlow(childId: String, period: Period): Flow<UpdateState.AppUsagesResult.OkState> {
        return combine(
                periods.observe(childId),
                appUsages.observe(childId, period.days),
                phoneBlock.observe(childId),
                placeUsages.observe(childId, period),
                statWarningInteractor.observe(childId)

        ) { periods, appUsages, phoneBlock, placeUsages, warnings ->
            UpdateState.AppUsagesResult.OkState(
                    periods = periods,
                    period = period,
                    apps = appUsages?.apps.orEmpty(),
                    placeUsages = placeUsages,
                    previousPeriodMinutesUsage = appUsages?.previousPeriodAverageTime,
                    phoneBlockStatus = phoneBlock,
                    warnings = warnings
            )
        }
    }

    /**
     * Sealed, as AppUsagesResult below, so a when over it can be matched exhaustively.
     */
    sealed interface UpdateState {

        /**
         * Block status is nullable only here; every AppUsagesResult state requires a non-null one.
         */
        data class CantLoadAppsUsages(
                val periods: List<Period>,
                val period: Period,
                val warnings: List<AppUsageWarning>,
                val phoneBlockStatus: BlockState?
        ) : UpdateState

        /**
         * These carry no data and are emitted once, with no later updates.
         */
        data object CantLoadPeriodsNoInternet : UpdateState
        data object CantLoadPeriodsUnavailable : UpdateState

        /**
         * Holds the fields shared by the three app usage states. Its subclasses are plain classes,
         * so two states with equal fields still compare unequal, and each combine emission is a
         * distinct value.
         */
        sealed class AppUsagesResult(
                val periods: List<Period>,
                val period: Period,
                val apps: List<AppWithUsage>,
                val previousPeriodSecondsUsage: Int?,
                val phoneBlockStatus: BlockState,
                val warnings: List<AppUsageWarning>

        ) : UpdateState {
            class OkButCantLoadPlaceUsagesState(
                    periods: List<Period>,
                    period: Period,
                    apps: List<AppWithUsage>,
                    previousPeriodMinutesUsage: Int?,
                    phoneBlockStatus: BlockState,
                    warnings: List<AppUsageWarning>
            ) : AppUsagesResult(periods, period, apps, previousPeriodMinutesUsage, phoneBlockStatus, warnings)

            /**
             * Only OkState and AllPeriodsEmptyState carry placeUsages, so code that reads places
             * must match one of these two.
             */
            class OkState(
                    periods: List<Period>,
                    period: Period,
                    apps: List<AppWithUsage>,
                    val placeUsages: List<PlaceUsage>,
                    previousPeriodMinutesUsage: Int?,
                    phoneBlockStatus: BlockState,
                    warnings: List<AppUsageWarning>
            ) : AppUsagesResult(periods, period, apps, previousPeriodMinutesUsage, phoneBlockStatus, warnings)

            class AllPeriodsEmptyState(
                    periods: List<Period>,
                    period: Period,
                    apps: List<AppWithUsage>,
                    val placeUsages: List<PlaceUsage>,
                    previousPeriodMinutesUsage: Int?,
                    phoneBlockStatus: BlockState,
                    warnings: List<AppUsageWarning>
            ) : AppUsagesResult(periods, period, apps, previousPeriodMinutesUsage, phoneBlockStatus, warnings)

        }
    }


    /**
     * The when has no else branch, so every PeriodLoadResult type must map to a flow here.
     * AllPeriodsEmpty uses its first period; the other data results use the period the loader
     * reports.
     */
    private suspend fun mapLoadResult(childId: String, loadResult: PeriodLoadResult): Flow<UpdateState> = when (loadResult) {
        PeriodLoadResult.CantLoadPeriodsNoInternet -> flowOf(UpdateState.CantLoadPeriodsNoInternet)
        PeriodLoadResult.CantLoadPeriodsUnavailable -> flowOf(UpdateState.CantLoadPeriodsUnavailable)
        is PeriodLoadResult.AllPeriodsEmpty -> createAllPeriodsEmptyFlow(childId, loadResult.firstPeriod)
        is PeriodLoadResult.CantLoadAppsUsages -> createCantLoadAppsFlow(childId, loadResult.period)
        is PeriodLoadResult.Ok -> createOkFlow(childId, loadResult.period)
        is PeriodLoadResult.OkButCantLoadPlaceUsages -> createOkButCantLoadPlaceUsagesFlow(childId, loadResult.period)
    }

    /**
     * The load finishes before the flow is returned, so this call suspends, and a loader exception
     * surfaces here rather than at collection. flatMapLatest gets only one upstream value, so it
     * never cancels the inner flow; updates last as long as the collector does.
     * initialDaysPreference, null included, goes to the loader unchanged.
     */
    suspend fun initialLoadAndObserve(childId: String, initialDaysPreference: Int?): Flow<UpdateState> {
        val loadResult = appStatLoader.loadInitial(childId, initialDaysPreference)
        return flowOf(loadResult).flatMapLatest { mapLoadResult(childId, it) }
    }

    /**
     * Same shape as initialLoadAndObserve, but for the given period. Each call builds its own
     * observation, so a flow returned earlier keeps emitting for its period while it is still
     * collected.
     */
    suspend fun loadAnotherPeriodAndObserve(childId: String, period: Period): Flow<UpdateState> {
        val loadResult = appStatLoader.loadAnotherPeriod(childId, period)
        return flowOf(loadResult).flatMapLatest { mapLoadResult(childId, it) }
    }

    /**
     * Asks the loader for place usage data only. The state still comes from mapLoadResult, so the
     * result type, not this method, decides which sources are observed.
     */
    suspend fun loadPlaceUsagesOnlyAndObserve(childId: String, period: Period): Flow<UpdateState> {
        val loadResult = appStatLoader.loadPlaceUsagesOnly(childId, period)
        return flowOf(loadResult).flatMapLatest { mapLoadResult(childId, it) }
    }
}
