/*
 * Turns a raw battery level into a 20 dp battery pin icon by grouping levels into four bands, and
 * reuses the last icon while the band stays the same. Only one icon is cached, so each band change
 * builds a new bitmap, which is null when the drawable cannot be loaded.
 */
package unnamed

import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.childpin.R

class BatteryPinIconFactory(private val resourcesProvider: ResourcesProvider) {

    private enum class BatteryLevel {
        OFF, LOW, MED, FULL
    }

    private var nextId: Int = 0

    private var cachedPin: SpeedIcon? = null
    private var cachedLevel: BatteryLevel? = null

    private fun levelOf(batteryLevel: Int): BatteryLevel {
        return when {
            batteryLevel == 0 -> BatteryLevel.OFF
            // Values below zero also land in LOW, while 60 or more, for example 85, falls through
            // to FULL.
            batteryLevel < 20 -> BatteryLevel.LOW
            (20..59).contains(batteryLevel) -> BatteryLevel.MED
            else -> BatteryLevel.FULL
        }
    }

    fun getBatteryPin(batteryLevel: Int): SpeedIcon {
        val level = levelOf(batteryLevel)
        if (cachedPin != null && level == cachedLevel) {
            return cachedPin!!
        }

        val drawableId = when (level) {
            BatteryLevel.OFF -> R.drawable.drawable_pin_battery_off
            BatteryLevel.LOW -> R.drawable.drawable_pin_battery_low
            BatteryLevel.MED -> R.drawable.drawable_pin_battery_med
            BatteryLevel.FULL -> R.drawable.drawable_pin_battery_full
        }
        val drawable = resourcesProvider.getDrawable(drawableId)
        val bitmap = drawable?.let { BitmapUtils.toBitmap(it, DimensionUtils.dpToPx(20), DimensionUtils.dpToPx(20)) }
        // The id grows on every rebuild, so going back to an earlier band yields a new id.
        val newPin = SpeedIcon(nextId++, bitmap)
        cachedPin = newPin
        cachedLevel = level
        return newPin
    }

}
