/*
 * Models a Gson-mapped places response: a root object wraps a Result, which holds a list of stop
 * places and a list of safe zones. Every property has a private setter, so no code here writes
 * them; Gson fills their backing fields reflectively. Each class defines value equality, a
 * 31-based hash and a toString over its fields. Result's equality and hash depend on those of the
 * two nested classes through list equality. A lateinit field left unset because its JSON value is
 * missing or null makes these methods throw.
 */
package unnamed

import com.google.gson.annotations.SerializedName

import java.util.Date

class PlacesGetResponse {

    /**
     * If the JSON has no non-null result, this stays unset, and reading it throws
     * UninitializedPropertyAccessException, as do hashCode, toString and equals against a
     * different instance.
     */
    @SerializedName("result")
    lateinit var result: Result
        private set

    /**
     * Equality rests only on result, so two responses match when their Result objects match field
     * by field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacesGetResponse) return false

        val dto = other as? PlacesGetResponse
        if (result != dto!!.result) return false

        return true
    }

    override fun hashCode(): Int {
        // Delegates to result, so responses that are equal under equals share a hash.
        return result.hashCode()
    }

    override fun toString(): String {
        return "PlacesGetResponse(result=$result)"
    }

    /**
     * Groups the two place lists; list equality compares elements in order, so the same places in
     * another order are unequal.
     */
    class Result {
        @SerializedName("stopPlaces")
        lateinit var stopPlaces: List<StopPlace>
            private set

        @SerializedName("safeZones")
        lateinit var safeZones: List<SafeZone>
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Result) return false

            if (stopPlaces != other.stopPlaces) return false
            if (safeZones != other.safeZones) return false

            return true
        }

        override fun hashCode(): Int {
            // Example: list hashes 5 and 7 give 31 * 5 + 7 = 162, but if the fields are swapped
            // the result is 31 * 7 + 5 = 222, so field order matters.
            var result = stopPlaces.hashCode()
            result = 31 * result + safeZones.hashCode()
            return result
        }

        override fun toString(): String {
            return "Result(stopPlaces=$stopPlaces, safeZones=$safeZones)"
        }
    }

    /**
     * A named zone with centre coordinates, a radius, an address, category strings and a notify
     * flag, all compared by value.
     */
    class SafeZone {
        @SerializedName("id")
        var id: Long = 0
            private set

        @SerializedName("name")
        lateinit var name: String
            private set

        @SerializedName("latitude")
        var latitude: Double = 0.0
            private set

        @SerializedName("longitude")
        var longitude: Double = 0.0
            private set

        @SerializedName("radius")
        var radius: Int = 0
            private set

        @SerializedName("address")
        lateinit var address: String
            private set

        @SerializedName("iconCategory")
        lateinit var iconCategory: String
            private set

        @SerializedName("nameCategory")
        lateinit var nameCategory: String
            private set

        @SerializedName("isNotify")
        var isNotify: Boolean = false
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SafeZone) return false

            if (id != other.id) return false
            if (name != other.name) return false
            // Double.compareTo, unlike ==, treats NaN as equal to itself and 0.0 as different from
            // -0.0, which matches Double.hashCode, so equal zones keep equal hashes.
            if (latitude.compareTo(other.latitude) != 0) return false
            if (longitude.compareTo(other.longitude) != 0) return false
            if (radius != other.radius) return false
            if (address != other.address) return false
            if (iconCategory != other.iconCategory) return false
            if (nameCategory != other.nameCategory) return false
            if (isNotify != other.isNotify) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + latitude.hashCode()
            result = 31 * result + longitude.hashCode()
            result = 31 * result + radius.hashCode()
            result = 31 * result + address.hashCode()
            result = 31 * result + iconCategory.hashCode()
            result = 31 * result + nameCategory.hashCode()
            // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag still changes
            // the final hash.
            result = 31 * result + isNotify.hashCode()
            return result
        }

        override fun toString(): String {
            return "SafeZone(id=$id, name=$name, latitude=$latitude, longitude=$longitude, " +
                    "radius=$radius, address=$address, iconCategory=$iconCategory, " +
                    "nameCategory=$nameCategory, isNotify=$isNotify)"
        }
    }

    /**
     * A visited place with coordinates, a visit count, timestamps, and an optional
     * point-of-interest category and name.
     */
    class StopPlace {
        @SerializedName("id")
        var id: Long = 0
            private set

        @SerializedName("latitude")
        var latitude: Double = 0.0
            private set

        @SerializedName("longitude")
        var longitude: Double = 0.0
            private set

        @SerializedName("visitCount")
        var visitCount: Int = 0
            private set

        /**
         * Date equality compares millisecond instants, so equal timestamps from separate parses
         * still match.
         */
        @SerializedName("lastVisitTs")
        lateinit var lastVisitTs: Date
            private set

        /**
         * This field and markAsHauntTs are private and read only in equals, hashCode and toString.
         * They still take part in all three, so if either is missing from the JSON, those methods
         * throw.
         */
        @SerializedName("createdTs")
        private lateinit var createdTs: Date

        @SerializedName("markAsHauntTs")
        private lateinit var markAsHauntTs: Date

        /**
         * Unlike the other reference fields, this one is nullable; if the JSON omits it, it stays
         * null, and equals and hashCode handle that without throwing.
         */
        @SerializedName("poiCategory")
        var poiCategory: String? = null
            private set

        @SerializedName("poiName")
        var poiName: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StopPlace) return false

            if (id != other.id) return false
            if (latitude.compareTo(other.latitude) != 0) return false
            if (longitude.compareTo(other.longitude) != 0) return false
            if (visitCount != other.visitCount) return false
            if (lastVisitTs != other.lastVisitTs) return false
            if (createdTs != other.createdTs) return false
            if (markAsHauntTs != other.markAsHauntTs) return false
            if (poiCategory != other.poiCategory) return false
            if (poiName != other.poiName) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + latitude.hashCode()
            result = 31 * result + longitude.hashCode()
            result = 31 * result + visitCount.hashCode()
            result = 31 * result + lastVisitTs.hashCode()
            result = 31 * result + createdTs.hashCode()
            result = 31 * result + markAsHauntTs.hashCode()
            // Null contributes 0, matching the null-tolerant comparison in equals.
            result = 31 * result + (poiCategory?.hashCode() ?: 0)
            result = 31 * result + (poiName?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "StopPlace(id=$id, latitude=$latitude, longitude=$longitude, " +
                    "visitCount=$visitCount, lastVisitTs=$lastVisitTs, createdTs=$createdTs, " +
                    "markAsHauntTs=$markAsHauntTs, poiCategory=$poiCategory, poiName=$poiName)"
        }
    }
}
