package org.nordatra.routes.common

/** A safe zone as the routes and the timeline show it: its name, radius and pin. */
data class SafeZone(
    val id: Long,
    val name: String,
    val radius: Int,
    val pinType: PlacePinType,
    val nameCategory: String?,
) {
    /** The zone's pin, as the screens read it. */
    val iconCategory: PlacePinType get() = pinType
}
