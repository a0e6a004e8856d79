/*
 * Gson deserializer that turns the fixed cards array of a feed response into TimelineItems,
 * parsing each element as a JSON object with parseCard and keeping only the elements whose Result
 * holds a value.
 */
package org.nordatra.feed.data.remote.feed

import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import unnamed.TimelineItem
import unnamed.parseCard

class FeedFixedItemsTypeAdapter : JsonDeserializer<List<TimelineItem>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<TimelineItem> {
        // A new default Gson is built on every call and handed to parseCard in place of the
        // context.
        val gson = GsonBuilder().create()
        // Cards that fail to parse are skipped
        return json.asJsonArray.mapNotNull {
            val jsonObject = it.asJsonObject
            jsonObject.parseCard(gson).getOrNull()
        }
    }
}
