/*
 * Picks the tracking period of a child to show statistics for, and reports the outcome as a
 * PeriodLoadResult. Periods come from the periods repository. For a chosen period, app usages,
 * place usages and excluded apps are requested in parallel on an IO coroutine scope and then
 * awaited. loadInitial fetches the periods and hands them to searchForNonEmptyPeriod, which tries
 * them in order until one has nonzero app minutes. loadAnotherPeriod and loadPlaceUsagesOnly
 * reload a period the caller already holds, and loadLightweight walks the periods with a cheaper
 * per-period stats check.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class AppStatLoader(
    private val periods: ChildTrackRepository,
    private val appsUsages: AppUsageRepository,
    private val placeUsages: PlaceUsageRepository,
    private val excludes: ChildAppRepository,
    private val mdmFeatureProvider: MdmFeatureProvider,
) {
    /**
     * Each async block runs its repository call on the IO dispatcher, and the calling coroutine
     * suspends only on await.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private suspend fun searchForNonEmptyPeriod(
        childId: String,
        loadedPeriods: List<Period>,
        initialDaysPreference: Int?
    ): PeriodLoadResult {
        if (loadedPeriods.isEmpty()) return PeriodLoadResult.CantLoadPeriodsUnavailable
        // the period matching the preferred number of days is checked first
        val preferred = loadedPeriods.find { it.days == initialDaysPreference }
        // Moves the preferred period to the front. For example, days [1, 7, 30] with preference 7
        // become [7, 1, 30]; a null or unmatched preference keeps the loaded order.
        val orderedPeriods = loadedPeriods.toMutableList().apply {
            if (preferred != null) {
                remove(preferred)
                add(0, preferred)
            }
        }

        // with MDM only the longest period is checked
        if (mdmFeatureProvider.isEnabled()) {
            // maxBy cannot fail here because the empty list already returned above; isEnabled and
            // the preference order play no part in this branch.
            val period = orderedPeriods.maxBy { it.days }
            val appUsagesJob = scope.async {
                appsUsages.get(childId, period)
            }
            val appUsages = appUsagesJob.await()
            return if (appUsages is DataSourceResult.Success) {
                PeriodLoadResult.Ok(period)
            } else {
                Logger.tag("mdm_debug").log("cant load app usages")
                PeriodLoadResult.CantLoadAppsUsages(period)
            }
        }

        for (period in orderedPeriods) {
            // A disabled period ends the search at once rather than being skipped, so the periods
            // after it are never tried.
            if (!period.isEnabled) {
                return PeriodLoadResult.CantLoadAppsUsages(period)
            }

            // All three requests start before any await, so they run concurrently.
            val placeUsagesJob = scope.async {
                placeUsages.load(childId, period)
            }
            val excludesJob = scope.async {
                excludes.get(childId)
            }
            val appUsagesJob = scope.async {
                appsUsages.get(childId, period)
            }

            val excludes = excludesJob.await()
            val appUsagesResult = appUsagesJob.await()
            val placeUsagesResult = placeUsagesJob.await()

            // Only the excludes and app usage requests must succeed; the excludes data itself is
            // not used, and a place usage failure still yields a usable period.
            if (excludes is DataSourceResult.Success && appUsagesResult is DataSourceResult.Success) {
                // For example, apps with 0 and 0 minutes sum to 0, so the loop moves on to the
                // next period.
                val appTime = appUsagesResult.data.apps.sumOf { it -> it.usedMinutes }

                if (appTime == 0) {
                    continue
                }

                return if (placeUsagesResult is DataSourceResult.Success) {
                    PeriodLoadResult.Ok(period)
                } else {
                    PeriodLoadResult.OkButCantLoadPlaceUsages(period)
                }
            } else {
                return PeriodLoadResult.CantLoadAppsUsages(period)
            }
        }
        // Reached only when every period had zero app minutes; it reports the first period of the
        // loaded list, not the preferred one.
        return PeriodLoadResult.AllPeriodsEmpty(loadedPeriods.first())
    }

    suspend fun loadAnotherPeriod(childId: String, newPeriod: Period): PeriodLoadResult {
        val placeUsagesJob = scope.async {
            placeUsages.load(childId, newPeriod)
        }

        val appUsagesJob = scope.async {
            appsUsages.get(childId, newPeriod)
        }

        val placeUsagesResult = placeUsagesJob.await()
        val appUsagesResult = appUsagesJob.await()

        // App usages are checked first, so if both requests fail the result is CantLoadAppsUsages.
        if (appUsagesResult !is DataSourceResult.Success) {
            return PeriodLoadResult.CantLoadAppsUsages(newPeriod)
        }

        if (placeUsagesResult !is DataSourceResult.Success) {
            return PeriodLoadResult.OkButCantLoadPlaceUsages(newPeriod)
        }

        return PeriodLoadResult.Ok(newPeriod)
    }

    suspend fun loadInitial(childId: String, initialDaysPreference: Int?): PeriodLoadResult {
        return when (val result = periods.get(childId)) {
            is DataSourceResult.Empty -> PeriodLoadResult.CantLoadPeriodsUnavailable
            is DataSourceResult.NoInternet -> PeriodLoadResult.CantLoadPeriodsNoInternet
            is DataSourceResult.Success -> searchForNonEmptyPeriod(childId, result.data, initialDaysPreference)
        }
    }

    suspend fun loadPlaceUsagesOnly(childId: String, period: Period): PeriodLoadResult {
        val job = scope.async {
            placeUsages.load(childId, period)
        }
        // Any result other than Success, including NoInternet, still counts as a loaded period
        // that lacks place usages.
        return when (job.await()) {
            is DataSourceResult.Success -> PeriodLoadResult.Ok(period)
            else -> PeriodLoadResult.OkButCantLoadPlaceUsages(period)
        }
    }

    suspend fun loadLightweight(childId: String): PeriodLoadResult {
        return when (val result = periods.get(childId)) {
            is DataSourceResult.Empty -> PeriodLoadResult.CantLoadPeriodsUnavailable
            is DataSourceResult.NoInternet -> PeriodLoadResult.CantLoadPeriodsNoInternet
            is DataSourceResult.Success -> {
                // Unlike searchForNonEmptyPeriod, there is no preference reordering and no MDM
                // branch, and each check runs sequentially in the calling coroutine.
                result.data.forEach { period ->
                    if (!period.isEnabled) return PeriodLoadResult.CantLoadAppsUsages(period)
                    val hasUsages = appsUsages.hasStatsLightweight(childId, period)
                    if (hasUsages) return PeriodLoadResult.Ok(period)
                }
                // forEach does nothing on an empty list, so this check must come before first(),
                // which would throw on an empty list.
                if (result.data.isEmpty()) return PeriodLoadResult.CantLoadPeriodsUnavailable
                return PeriodLoadResult.AllPeriodsEmpty(result.data.first())
            }
        }
    }
}
