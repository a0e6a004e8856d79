/*
 * Converts speeds in metres per second to whole display units and names the unit, both following
 * the distance unit held by the gateway.
 */
package unnamed

import kotlin.math.roundToInt
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.routes.domain.interactor.DistanceLocalizationGateway
import org.nordatra.routes.domain.interactor.DistanceUnit
import org.nordatra.strings.R

class SpeedUnitFormatter(
    private val distanceLocalizationRepository: DistanceLocalizationGateway,
    private val resourcesProvider: ResourcesProvider,
) : LocalizationSettings {
    // Converts m/s to mph or km/h
    override fun toDisplaySpeed(value: Float): Int = (
        when (distanceUnit) {
            // Imperial multiplies by 2.237 for mph, any other unit by 3.6 for km/h, then rounds;
            // 10 m/s gives 22 or 36.
            DistanceUnit.Imperial -> value.toDouble() * 2.237
            else -> value.toDouble() * 3.6
        }
    ).roundToInt()

    override var distanceUnit: DistanceUnit
        get() = distanceLocalizationRepository.distanceUnit
        set(value) {
            distanceLocalizationRepository.distanceUnit = value
        }

    override val unitName: String get() = when (distanceUnit) {
        DistanceUnit.Imperial -> resourcesProvider.getString(R.string.speed_units_imperial)
        else -> resourcesProvider.getString(R.string.speed_units_metric)
    }

    override fun refresh() {
        // Reads the gateway's unit and writes it back through the gateway's setter.
        distanceUnit = distanceUnit
    }
}
