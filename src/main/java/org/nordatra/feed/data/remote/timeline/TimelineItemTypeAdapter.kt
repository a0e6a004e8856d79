/*
 * Turns a JSON array of card objects into a list of FeedItem by passing each card to parseCard
 * with a date-aware Gson and keeping only the cards whose parse succeeds.
 */
package org.nordatra.feed.data.remote.timeline

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import unnamed.FeedItem
import unnamed.parseCard

class TimelineItemTypeAdapter(

) : JsonDeserializer<List<FeedItem>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): List<FeedItem> {
        // A new Gson is built on every call, and the Z in its date pattern expects a numeric zone
        // offset such as +0200.
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .create()
        val feedItems = ArrayList<FeedItem>()
        // asJsonArray throws if the root is not an array, and asJsonObject throws for any element
        // that is not an object, which aborts the whole list.
        val jsonCardArray = json.asJsonArray
        jsonCardArray.forEach { jsonElement: JsonElement ->
            val card = jsonElement.asJsonObject
            // Cards that fail to parse are skipped
            parseCard(
                card = card,
                gson = gson,
            )
                .getOrNull()
                ?.let { feedItem ->
                    feedItems.add(feedItem)
                }
        }

        // The order follows the input array, and an empty array gives an empty list.
        return feedItems
    }
}
