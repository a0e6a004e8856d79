/*
 * Summary states: loading, empty, error, or data with today's total seconds, per-category usage
 * and an optional yesterday summary.
 */
package unnamed

sealed interface SummaryState {
    object Loading : SummaryState
    object Empty : SummaryState
    object Error : SummaryState

    data class Data(
        val totalTodaySeconds: Long,
        val categories: List<CategoryUsage>,
        val yesterday: DaySummary?
    ) : SummaryState
}
