package org.nordatra.feed.data.remote.feed

import java.util.Date
import unnamed.JsonAdapter
import unnamed.JsonField
import unnamed.Page
import unnamed.TimelineItem

data class FeedResponse(
    @JsonField("result")
    var result: Result,

    @JsonField("error")
    var error: Int? = null,

    @JsonField("errorText")
    var errorText: String? = null,
) {

    data class Result(
        @JsonField("feed")
        @JsonAdapter(FeedDateItemsTypeAdapter::class, nullSafe = true)
        var feed: List<DateItems>,

        @JsonField("fixed")
        @JsonAdapter(FeedFixedItemsTypeAdapter::class, nullSafe = true)
        var fixed: List<TimelineItem>? = null,

        @JsonField("nextPage")
        var nextPage: Page? = null,
    )

    /**
     * date is null when the server string does not match the adapter's pattern, and such groups
     * get no date header.
     */
    data class DateItems(val date: Date?, val items: List<TimelineItem>)
}
