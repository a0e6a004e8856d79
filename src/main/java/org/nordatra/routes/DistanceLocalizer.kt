package org.nordatra.routes

/**
 * A distance (or, with [Ending.WithHour], a speed) as text in the user's distance unit.
 */
interface DistanceLocalizer {

    /**
     * [distanceInMeters] in metres, or for [Ending.WithHour] a speed in kilometres per hour. With
     * [asSpannedString] the number and its unit are parted by a plain space, so that the caller
     * can split and style them; otherwise by a no-break space, so that they stay on one line.
     */
    fun localize(distanceInMeters: Float, ending: Ending, asSpannedString: Boolean = false): String

    /** How the unit is written: in full, short, or as a speed unit. */
    enum class Ending {
        Full,
        Short,
        WithHour,
    }
}
