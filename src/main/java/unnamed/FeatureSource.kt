package unnamed

import java.util.Date

/**
 * A child's place as the places screens hold it: a safe zone the parent drew, or a stop place
 * (FeatureRecord) the server saw the child visit often.
 */
sealed class FeatureSource {
    abstract val id: Long

    /** A place the child stops at, with how often and when it was last visited. */
    data class FeatureRecord(
        override val id: Long,
        val point: GeoPoint2,
        val visitCount: Int,
        val lastVisitTimestamp: Date,
        val poiName: String,
        val poiCategory: NotificationSoundType,
    ) : FeatureSource() {
        /** Where the place is and when the child was last there, as the map and add screens read them. */
        val location: GeoPoint2 get() = point
        val date: Date get() = lastVisitTimestamp
    }

    /** A zone with a centre and a radius in metres; notify tells whether the parent is alerted. */
    data class SafeZone(
        override val id: Long,
        val name: String,
        val radius: Int,
        val nameCategory: NotificationSoundType,
        val iconCategory: NotificationSoundType,
        val latitude: Double,
        val longitude: Double,
        val address: String,
        val notify: Boolean,
    ) : FeatureSource() {
        /** The centre and the id, as the add-place screen reads them. */
        val location: GeoPoint get() = GeoPoint(latitude, longitude)
        val placeId: Long get() = id
    }
}
