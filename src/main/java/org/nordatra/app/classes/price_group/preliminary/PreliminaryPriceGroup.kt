/*
 * Holds one preliminary price-group record and converts it to and from JSON. The record has zone,
 * group, ip, activation type, coordinates, a kcellOpen link and a creation time. fromJSON stamps
 * the creation time with the current moment, and toJSON does not write it, so a JSON round trip
 * resets the age of the record. The manager uses that age to decide when the record has gone
 * stale.
 */
package org.nordatra.app.classes.price_group.preliminary

import android.net.Uri
import org.json.JSONObject
import ru.hnau.jutils.TimeValue

data class PreliminaryPriceGroup(
        val created: TimeValue,
        val zone: String = "",
        val group: String = "",
        val ip: String = "",
        val activationType: Int = 0,
        val lat: Double = 0.0,
        val lng: Double = 0.0,
        val kcellOpen: String = "",
) {

    companion object {

        /**
         * A null object yields the shared DEFAULT instance. A missing field falls back to an empty
         * string or zero.
         */
        fun fromJSON(json: JSONObject?): PreliminaryPriceGroup {
            if (json == null) return DEFAULT
            // Coordinates are nested under "position". If that object is absent, both lat and lng
            // become 0.0.
            val position = json.optJSONObject("position")
            return PreliminaryPriceGroup(
                    TimeValue.now(),
                    zone = json.optString("zone", ""),
                    kcellOpen = json.optString("kcellOpen").takeIfCorrectURI() ?: "",
                    group = json.optString("group", ""),
                    ip = json.optString("ip", ""),
                    activationType = json.optInt("activationType", 0),
                    lat = position?.optDouble("latitude", 0.0) ?: 0.0,
                    lng = position?.optDouble("longitude", 0.0) ?: 0.0,
            )
        }

        /**
         * Keeps the string only if Uri.parse neither throws nor returns null. Otherwise it gives
         * null, which fromJSON turns into "".
         */
        fun String.takeIfCorrectURI(): String? = takeIf {
            try {
                Uri.parse(it)
            } catch (ignored: Throwable) {
                null
            } != null
        }

        /**
         * Its creation time is ZERO. The manager compares against this exact instance with === to
         * mean that no value has been loaded yet.
         */
        val DEFAULT = PreliminaryPriceGroup(TimeValue.ZERO)
    }

    /**
     * Writes every field except created.
     */
    fun toJSON(): JSONObject {
        val json = JSONObject()
        json.put("zone", zone)
        json.put("kcellOpen", kcellOpen)
        json.put("group", group)
        json.put("ip", ip)
        json.put("activationType", activationType)
        val position = JSONObject()
        position.put("latitude", lat)
        position.put("longitude", lng)
        json.put("position", position)
        return json
    }

}
