package unnamed

import java.util.Date

/** One point of a child's route. */
data class LocationPoint(
    val dateValue: Date,
    val latitudeValue: Double,
    val longitudeValue: Double,
    val sourceValue: LocationSource
) {
    val date: Date
        get() = dateValue

    val latitude: Double
        get() = latitudeValue

    val longitude: Double
        get() = longitudeValue

    val source: LocationSource
        get() = sourceValue
}
