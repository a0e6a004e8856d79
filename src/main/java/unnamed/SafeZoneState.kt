/*
 * Models each row kind of a safe-zone list as a sealed subtype, so when-expressions over it are
 * exhaustive; AddMoreState is one shared object.
 */
package unnamed

sealed class SafeZoneState {

    class Header protected constructor() : SafeZoneState() {
        /**
         * Reading text throws until it has been set, and equals, hashCode and toString all read
         * it.
         */
        lateinit var text: String
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Header) return false
            return text == other.text
        }

        override fun hashCode(): Int = text.hashCode()

        override fun toString(): String = "Header(text=$text)"
    }

    data class SuggestedSafeZoneState(val placeType: PlaceType, val title: String, val location: GeoPoint) : SafeZoneState()

    data class VisitedPlacesSection(val items: List<FrequentlyVisitedPlaceItem>) : SafeZoneState()

    data class ExistingSafeZone(val safeZone: FeatureSource.SafeZone) : SafeZoneState()

    data object AddMoreState : SafeZoneState()

}
