package unnamed

import org.nordatra.routes.domain.interactor.DistanceUnit

/** The units the user reads speeds in (SpeedUnitFormatter): the speed shown and its unit's name. */
interface LocalizationSettings {
    /** A speed in m/s as the whole number shown in the user's unit. */
    fun toDisplaySpeed(value: Float): Int

    var distanceUnit: DistanceUnit

    /** The speed unit's short name in the user's unit. */
    val unitName: String

    /** Reads the stored unit again. */
    fun refresh()
}
