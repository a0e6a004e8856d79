/*
 * Outcomes of loading a period: full or partial success with the period, two failures without one,
 * or all periods empty.
 */
package unnamed

sealed interface PeriodLoadResult {

    data class Ok(val period: Period) : PeriodLoadResult

    data class OkButCantLoadPlaceUsages(val period: Period) : PeriodLoadResult

    data class CantLoadAppsUsages(val period: Period) : PeriodLoadResult

    data object CantLoadPeriodsUnavailable : PeriodLoadResult

    data object CantLoadPeriodsNoInternet : PeriodLoadResult

    data class AllPeriodsEmpty(val firstPeriod: Period) : PeriodLoadResult
}
