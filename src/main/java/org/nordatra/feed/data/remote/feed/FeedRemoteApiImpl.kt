/*
 * Implements RemoteApi over FeedApi, turning each page response into one flat list of
 * TimelineItems plus the cursor for the next page. Fixed cards come first, then every dated group,
 * with a DATE_HEADER item placed in front of a group whose day differs from the last header. The
 * last header date is kept in lastDate across calls, so getFirstPage must run before getNextPage:
 * it clears that state, and the cursor it returns is what getNextPage needs.
 */
package org.nordatra.feed.data.remote.feed

import java.util.Date
import unnamed.CardContent
import unnamed.CardKind
import unnamed.Page
import unnamed.RemoteApi
import unnamed.ShortContentActionRequest
import unnamed.TimelineItem
import unnamed.isSameDayOfDate

class FeedRemoteApiImpl(
    private val api: FeedApi,
    private val isShortContentCardsAvailable: Boolean,
    private val isStatisticsHighlightAvailable: Boolean,
) : RemoteApi {

    /**
     * Kept between page calls so a page that starts on the same day the previous page ended gets
     * no repeated header.
     */
    @Volatile
    private var lastDate: Date? = null

    private fun flattenDateItems(items: List<FeedResponse.DateItems>): List<TimelineItem> {
        return items.flatMap {
            buildList {
                val date = it.date
                val previousDate = lastDate
                // A date header is added whenever the day differs from the previous group
                val isNewDay = if (previousDate != null) !date.isSameDayOfDate(previousDate) else true
                // A group with a null date gets no header and leaves lastDate unchanged; for
                // groups dated Monday, null, Monday only one header is added, before the first
                // group.
                if (date != null && isNewDay) {
                    add(TimelineItem(CardKind.DATE_HEADER, CardContent.Header(date)))
                    lastDate = date
                }
                addAll(it.items)
            }
        }
    }

    private fun buildFeedItems(feedResponse: FeedResponse): List<TimelineItem> {
        return feedResponse.result.fixed.orEmpty() + flattenDateItems(feedResponse.result.feed)
    }

    override suspend fun hideGeoWidget(childId: String): Result<Boolean> {
        // Failures of the request or its parsing come back as a failed Result instead of being
        // thrown.
        return runCatching {
            api.hideGeoWidget(childId).result
        }
    }

    override suspend fun getFirstPage(childId: String): Pair<List<TimelineItem>, Page?> {
        // Cleared so the first dated group of a fresh load always gets a header.
        lastDate = null

        val response = api.getFeedFirstPage(
            childId = childId,
            withShortContentCards = isShortContentCardsAvailable,
            withStatisticsHighlights = isStatisticsHighlightAvailable,
        )
        return buildFeedItems(response) to response.result.nextPage
    }

    override suspend fun postCardAction(
        childId: String,
        request: ShortContentActionRequest,
    ) {
        // Unlike hideGeoWidget, failures here reach the caller, and the reply is discarded.
        api.postCardAction(
            childId = childId,
            requestBody = request
        )
    }

    override suspend fun getNextPage(childId: String, nextPage: Page?): Pair<List<TimelineItem>, Page?> {
        // A null cursor, whether no page has been loaded yet or the previous response gave none,
        // makes the call throw before any request is sent.
        val response = api.getFeedNextPage(
            childId = childId,
            nextPageTimestamp = nextPage?.timestamp ?: throw Exception("Call fetch before append"),
            nextPageNumber = nextPage?.number ?: throw Exception("Call fetch before append"),
            withShortContentCards = isShortContentCardsAvailable,
            withStatisticsHighlights = isStatisticsHighlightAvailable,
        )
        return buildFeedItems(response) to response.result.nextPage
    }
}
