/*
 * Keeps one child's paged timeline in an in-memory list and publishes that list through a shared
 * flow. fetch loads the first page and replaces the list only when the first-page items differ,
 * also storing the next-page cursor. append then uses that cursor to add later pages, skipping
 * items already held. Both return false after logging any exception, and observe gives each new
 * collector the current list first, since the flow keeps no replay.
 */
package org.nordatra.routes.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.onStart
import org.nordatra.routes.data.mapper.TimelineItemDtoMapper
import org.nordatra.routes.data.model.TimelineItemDto
import org.nordatra.routes.data.source.remote.api.TimelineApi
import timber.log.Timber

internal class TimelineRepository(
    private val childId: String,
    private val timelineApi: TimelineApi,
    private val mapper: TimelineItemDtoMapper,
) {

    private val cache = mutableListOf<TimelineItemDto>()
    /**
     * Next-page cursor. It starts at 0 and becomes null when a response has no next page, after
     * which append fails until a fetch sets it again.
     */
    private var nextToParam: Long? = 0L
    var lastResponseTime: Long = 0L
        private set

    private val flow = MutableSharedFlow<List<TimelineItemDto>>()

    fun observe(): Flow<List<TimelineItemDto>> = flow
        .asSharedFlow()
        .onStart { emit(cache) }

    suspend fun fetch(): Boolean {
        Timber.tag(TAG).d("Fetch")
        return try {
            val response = timelineApi.getTimelineFirstPage(childId)
            // Set even when the page maps to nothing and fetch reports failure.
            lastResponseTime = System.currentTimeMillis()
            val result = mapper.map(response, previousPageParam = null, startIndex = 0)
            if (result.isEmpty()) {
                Timber.tag(TAG).d("Fetch error ${response.error} ${response.errorText}")
                throw Exception(response.errorText)
            }
            Timber.tag(TAG).d("Fetch result $result")
            // Compares only first-page items, sorted by order, so pages added by append don't make
            // an unchanged first page look new.
            val oldCache = cache.filter {
                it.currentPageParam == null
            }.sortedBy {
                it.order
            }
            val newCache = result.sortedBy {
                it.order
            }
            // When the first page is unchanged, the appended pages and the cursor are kept.
            if (newCache != oldCache) {
                nextToParam = response.result.nextPage?.to
                cache.clear()
                cache.addAll(result)
            }
            flow.emit(cache)
            true
        } catch (e: Exception) {
            Timber.tag(TAG).e(e)
            false
        }
    }

    suspend fun append(): Boolean {
        Timber.tag(TAG).d("Append")
        return try {
            val nextToParam = nextToParam ?: throw Exception("Call fetch before append")
            val response = timelineApi.getTimelineNextPage(
                childId = childId,
                to = nextToParam
            )
            // The page's own cursor is passed as previousPageParam, and numbering continues from
            // the list size: with 20 items held, new ones start at 20.
            val result = mapper.map(response, previousPageParam = this.nextToParam, startIndex = cache.size)
            if (result.isEmpty()) {
                Timber.tag(TAG).d("Append error ${response.error} ${response.errorText}")
                throw Exception(response.errorText)
            }
            Timber.tag(TAG).d("Append result $result")
            // The cursor moves on before duplicates are dropped.
            this.nextToParam = response.result.nextPage?.to
            val result2 = result.filter { item ->
                when (item) {
                    is TimelineItemDto.KnownPlace -> cache.filterIsInstance<TimelineItemDto.KnownPlace>().none {
                        // Places and routes are dropped when a held item of the same kind has
                        // equal start and end dates. NoGeo items match on their lost and found
                        // point dates, and DayActivity and Banner items are always kept.
                        it.dateStart == item.dateStart && it.dateEnd == item.dateEnd
                    }
                    is TimelineItemDto.UnknownPlace -> cache.filterIsInstance<TimelineItemDto.UnknownPlace>().none {
                        it.dateStart == item.dateStart && it.dateEnd == item.dateEnd
                    }
                    is TimelineItemDto.Route -> cache.filterIsInstance<TimelineItemDto.Route>().none {
                        it.dateStart == item.dateStart && it.dateEnd == item.dateEnd
                    }
                    is TimelineItemDto.NoGeo -> cache.filterIsInstance<TimelineItemDto.NoGeo>().none {
                        it.lostGeo.point.date == item.lostGeo.point.date &&
                            it.foundGeo.point.date == item.foundGeo.point.date
                    }
                    is TimelineItemDto.DayActivity -> true
                    is TimelineItemDto.Banner -> true
                }
            }
            // Duplicates are checked only against the held list, not within the new page.
            cache.addAll(result2)
            flow.emit(cache)
            true
        } catch (e: Exception) {
            Timber.tag(TAG).e(e)
            false
        }
    }

    companion object {
        private const val TAG = "TimelineRepository"
    }
}
