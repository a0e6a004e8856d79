/*
 * Models the JSON body returned by both feed page calls: a result holding dated card groups,
 * optional fixed cards and the next page cursor, plus optional error fields. Custom adapters on
 * feed and fixed decode the card lists.
 */
package org.nordatra.feed.data.remote.feed

import java.util.Date
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import unnamed.Page
import unnamed.TimelineItem

data class FeedResponse(
    @SerializedName("result")
    var result: Result,

    @SerializedName("error")
    var error: Int? = null,

    @SerializedName("errorText")
    var errorText: String? = null,
) {

    /**
     * With nullSafe set, a JSON null for either list skips its adapter and yields null.
     */
    data class Result(
        @SerializedName("feed")
        @JsonAdapter(FeedDateItemsTypeAdapter::class, nullSafe = true)
        var feed: List<DateItems>,

        @SerializedName("fixed")
        @JsonAdapter(FeedFixedItemsTypeAdapter::class, nullSafe = true)
        var fixed: List<TimelineItem>? = null,

        @SerializedName("nextPage")
        var nextPage: Page? = null,
    )

    /**
     * One day's cards; the date may be null, in which case FeedRemoteApiImpl adds no header for
     * the group.
     */
    data class DateItems(val date: Date?, val items: List<TimelineItem>)
}
