package org.nordatra.routes.domain.interactor

import android.content.Context
import android.icu.text.DecimalFormatSymbols
import org.nordatra.routes.DistanceLocalizer
import org.nordatra.strings.R

/**
 * Writes distances in the unit the user chose in the settings: metres and kilometres, or yards and
 * miles. Under one kilometre (or mile) the small unit is used; numbers of one or two digits keep
 * one decimal.
 */
class DistanceLocalizerInteractor(
    private val context: Context,
    private val localizationInteractor: LocalizationInteractor,
) : DistanceLocalizer {

    override fun localize(distanceInMeters: Float, ending: DistanceLocalizer.Ending, asSpannedString: Boolean): String {
        val unit = localizationInteractor.distanceUnit
        val separator = if (asSpannedString) " " else "\u00A0"
        if (ending == DistanceLocalizer.Ending.WithHour) {
            val speed = when (unit) {
                DistanceUnit.Imperial -> distanceInMeters * KILOMETRES_TO_MILES
                DistanceUnit.Metric -> distanceInMeters
            }
            return speed.toInt().toString() + separator + context.getString(
                when (unit) {
                    DistanceUnit.Imperial -> R.string.speed_units_imperial
                    DistanceUnit.Metric -> R.string.speed_units_metric
                }
            )
        }
        val smallUnits = when (unit) {
            DistanceUnit.Imperial -> distanceInMeters * METRES_TO_YARDS
            DistanceUnit.Metric -> distanceInMeters
        }
        val bigUnits = when (unit) {
            DistanceUnit.Imperial -> smallUnits / YARDS_IN_MILE
            DistanceUnit.Metric -> smallUnits / METRES_IN_KILOMETRE
        }
        val isSmall = !(bigUnits >= 1)
        val number = format(if (isSmall) smallUnits else bigUnits)
        val unitText = when (ending) {
            DistanceLocalizer.Ending.Full -> {
                // A whole number takes its own plural form; a fraction takes the form of 2 ("1.5
                // miles", "1,5 километра").
                val count = if (decimalSeparator in number) 2 else number.toInt()
                context.resources.getQuantityString(
                    when (unit) {
                        DistanceUnit.Imperial -> if (isSmall) R.plurals.settings_yrd_full else R.plurals.settings_miles_full
                        DistanceUnit.Metric -> if (isSmall) R.plurals.settings_meters_full else R.plurals.settings_kilometers_full
                    },
                    count
                )
            }
            else -> context.getString(
                when (unit) {
                    DistanceUnit.Imperial -> if (isSmall) R.string.settings_yrd_short else R.string.settings_miles_short
                    DistanceUnit.Metric -> if (isSmall) R.string.settings_meters_short else R.string.settings_kilometers_short
                }
            ).trimEnd('.')
        }
        return number + separator + unitText
    }

    /** Whole values and numbers of three or more digits drop the decimals; 45.3 stays "45.3". */
    private fun format(value: Float): String {
        val whole = value.toInt()
        return if (value == whole.toFloat() || whole.toString().length > 2) {
            whole.toString()
        } else {
            String.format("%.1f", value).replace('.', decimalSeparator)
        }
    }

    private val decimalSeparator: Char get() = DecimalFormatSymbols.getInstance().decimalSeparator

    private companion object {
        const val METRES_TO_YARDS = 1.09361f
        const val YARDS_IN_MILE = 1760f
        const val METRES_IN_KILOMETRE = 1000f
        const val KILOMETRES_TO_MILES = 0.621371f
    }
}
