package org.nordatra.feed.data.remote.feed

import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import unnamed.DeserializeContext
import unnamed.ItemDeserializer
import unnamed.JsonNode
import unnamed.TimelineItem
import unnamed.parseCard

class FeedFixedItemsTypeAdapter : ItemDeserializer<List<TimelineItem>> {

    override fun deserialize(
        json: JsonNode,
        typeOfT: Type,
        context: DeserializeContext
    ): List<TimelineItem> {
        // This is a plain Gson with no date pattern, unlike the dated groups, so dates inside
        // fixed cards use Gson's default parsing.
        val gson = GsonBuilder().create()
        // Cards that fail to parse are skipped
        return json.asJsonArray.mapNotNull {
            val jsonObject = it.asJsonObject
            jsonObject.parseCard(gson).getOrNull()
        }
    }
}
