/*
 * Describes timeline load results as cached items, one fetched page or the full list, each flagged
 * isOriginal, with both fetch results adding a load time, plus the OldPingoApp singleton.
 */
package org.nordatra.routes.domain.model

sealed class TimelineModel {

    data class CacheData(
        val isOriginal: Boolean,
        val values: List<TimelineItemModel>,
    ) : TimelineModel()

    data class FetchData(
        val isOriginal: Boolean,
        val values: List<TimelineItemModel>,
        val page: Int,
        val loadTime: Long,
    ) : TimelineModel()

    data class AllData(
        val isOriginal: Boolean,
        val values: List<TimelineItemModel>,
        val loadTime: Long,
    ) : TimelineModel()

    object OldPingoApp : TimelineModel() {
        override fun toString() = "OldPingoApp"
    }
}
