/*
 * Deserializes a JSON array of dated entries into PlaceHistoryDateItems, one per array element.
 * Each element's "date" string is parsed with a shared yyyy-MM-dd formatter. Its "items" array
 * goes through TextEventParser with a Gson that uses the same date pattern. Each parsed result
 * becomes a ListItem.Event with a freshly generated random id.
 */
package org.nordatra.places.data.source.remote.model.placeHistory

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import unnamed.ListItem
import unnamed.PlaceHistoryDateItems
import unnamed.TextEventParser

class PlaceHistoryTypeAdapter : JsonDeserializer<List<PlaceHistoryDateItems>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<PlaceHistoryDateItems> {
        // The parser receives a new Gson on every deserialize call, using the same date pattern as
        // the shared formatter.
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd")
            .create()

        return json.asJsonArray.map {
            val jsonObject = it.asJsonObject

            // An unparsable date is kept as null
            val date = try {
                dateFormat.parse(jsonObject["date"].asString)
            } catch (e: ParseException) {
                null
            }

            // Items that fail to parse are skipped
            val items = jsonObject.getAsJsonArray("items").mapNotNull {
                TextEventParser.parseTextEvent(it.asJsonObject, gson).getOrNull()
            }
                .map {
                    // The ids are random UUIDs, so the same event gets a different id each time
                    // the JSON is deserialized.
                    ListItem.Event(
                        id = UUID.randomUUID().toString(),
                        iconUrl = it.iconUrl,
                        title = it.title
                    )
                }

            PlaceHistoryDateItems(
                date = date,
                items = items
            )
        }
    }

    companion object {
        /**
         * Locale.US keeps date parsing from depending on the device locale.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
