/*
 * Returns true only when the tick lies outside every WarningTick window and the location is a Geo
 * with non-zero latitude and longitude; an empty tick counts as outside, and an empty location as
 * no geo.
 */
package unnamed

import java.util.Optional

internal object HasGeoWarning : (Optional<Long>, Optional<ChildLocation>) -> Boolean {

    override fun invoke(tick: Optional<Long>, childLocation: Optional<ChildLocation>): Boolean {
        val isTicksFinished = WarningTick.values().any { warningTick ->
            val millisRange = (warningTick.millis..warningTick.millis + 3L)
            tick.asNullable()?.let { millisRange.contains(it) } ?: false
        }
        val hasGeoValue =
            childLocation.asNullable()?.let { it as? ChildLocation.Geo }?.let { it.lastLatitude != 0.0 && it.lastLongitude != 0.0 }
                ?: false
        return !isTicksFinished && hasGeoValue
    }
}
