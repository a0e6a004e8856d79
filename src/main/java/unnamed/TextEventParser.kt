package unnamed

import com.google.gson.Gson
import com.google.gson.JsonObject

/** Reads one event of a place's history: its text and its icon's address. */
internal object TextEventParser {

    /** Fails when the item is not an event or lacks its text or icon. */
    fun parseTextEvent(json: JsonObject, gson: Gson): Result<PlaceEventDto> = runCatching {
        val event = gson.fromJson(json, PlaceEventDto::class.java)
        // Gson leaves a missing key null even where the type says otherwise.
        @Suppress("SENSELESS_COMPARISON")
        require(event.title != null && event.iconUrl != null) { "Not a text event: $json" }
        event
    }
}
