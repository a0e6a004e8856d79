package org.nordatra.feed.data.remote.feed

import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import unnamed.parseCard

class FeedDateItemsTypeAdapter : JsonDeserializer<List<FeedResponse.DateItems>> {

    companion object {
        /**
         * Z expects a numeric offset such as +0300. The same pattern is given to Gson below, so
         * dates inside cards follow it too.
         */
        private const val dateFormatPattern = "yyyy-MM-dd'T'HH:mm:ssZ"
        private val dateFormat = SimpleDateFormat(dateFormatPattern, Locale.US)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<FeedResponse.DateItems> {
        val gson = GsonBuilder()
            .setDateFormat(dateFormatPattern)
            .create()
        return json.asJsonArray.map { dateObjNode ->
            val dateObj = dateObjNode.asJsonObject
            val dateStr = dateObj.get("date").asString
            // An unparseable date becomes null. The group is still kept and its cards are still
            // parsed.
            val date = try {
                dateFormat.parse(dateStr)
            } catch (e: ParseException) {
                null
            }
            // Cards that fail to parse are skipped
            val items = dateObj.getAsJsonArray("items").mapNotNull {
                val jsonObject = it.asJsonObject
                jsonObject.parseCard(gson).getOrNull()
            }
            FeedResponse.DateItems(date, items)
        }
    }
}
