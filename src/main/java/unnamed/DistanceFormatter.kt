/*
 * Formats a distance or speed given in meters as localized text in the unit system that the
 * speed-unit formatter reports, falling back to yards or meters below one mile or kilometer.
 * formatDistance converts the value, chooses the small or large branch, builds the number, and
 * then builds an ending from string or plural resources.
 */
package unnamed

import android.content.Context
import android.icu.text.DecimalFormatSymbols
import org.nordatra.strings.R

class DistanceFormatter(
    private val context: Context,
    private val interactor: SpeedUnitFormatter
) : ValueLocalizer {

    /**
     * Plural resources pick their grammatical form from the count passed in.
     */
    private fun pluralDistanceUnit(unit: DistanceUnit, count: Int): String {
        return context.resources.getQuantityString(
            when (unit) {
                DistanceUnit.Imperial -> R.plurals.settings_miles_full
                DistanceUnit.Metric -> R.plurals.settings_kilometers_full
            },
            count
        )
    }

    private fun pluralYardUnit(unit: DistanceUnit, count: Int): String {
        return context.resources.getQuantityString(
            when (unit) {
                DistanceUnit.Imperial -> R.plurals.settings_yrd_full
                DistanceUnit.Metric -> R.plurals.settings_meters_full
            },
            count
        )
    }

    private fun shortDistanceUnit(unit: DistanceUnit): String {
        return context.getString(
            when (unit) {
                DistanceUnit.Imperial -> R.string.settings_miles_short
                DistanceUnit.Metric -> R.string.settings_kilometers_short
            }
        )
    }

    private fun shortYardUnit(unit: DistanceUnit): String {
        return context.getString(
            when (unit) {
                DistanceUnit.Imperial -> R.string.settings_yrd_short
                DistanceUnit.Metric -> R.string.settings_meters_short
            }
        )
    }

    private fun speedUnit(unit: DistanceUnit): String {
        return context.getString(
            when (unit) {
                DistanceUnit.Imperial -> R.string.speed_units_imperial
                DistanceUnit.Metric -> R.string.speed_units_metric
            }
        )
    }

    override fun formatDistance(
        meters: Float,
        ending: DistanceUnit2,
        onlyIntegerPart: Boolean,
        onlyBigValue: Boolean
    ): String {
        // The unit is read on every call, so a changed unit setting applies to the next result.
        val unit = interactor.distanceUnit
        val convertedMeters = when (unit) {
            DistanceUnit.Imperial -> meters * 1.09361f // meters in yards
            DistanceUnit.Metric -> meters
        }
        // WithHour multiplies by 3600, treating the input as a per-second rate: 10 becomes 36000.
        val byTimeMeters = when (ending) {
            DistanceUnit2.WithHour -> convertedMeters * 3600
            else -> convertedMeters
        }
        // Yards divide by 1760 into miles and meters by 1000 into kilometers, so 1500 m gives 1.5
        // km.
        val convertedDistance = when (unit) {
            DistanceUnit.Imperial -> byTimeMeters / 1760f
            DistanceUnit.Metric -> byTimeMeters / 1000f
        }

        val dotChar = DecimalFormatSymbols.getInstance().decimalSeparator
        val distanceString: String
        val endingString: String

        // Small units are used unless large ones are forced or the value reaches one; because the
        // test is negated, NaN also comes here.
        if (!onlyBigValue && !(convertedDistance >= 1)) {
            // Format yards or meters
            distanceString = byTimeMeters.toInt().toString().let {
                // Values of three or more characters drop the fraction, so 250.7 m shows as 250,
                // but 12.34 m shows as 12.3 with the locale separator.
                if (onlyIntegerPart || it.length > 2) {
                    it
                } else {
                    String.format("%.1f", byTimeMeters)
                        .replace('.', dotChar)
                }
            }
            endingString = when (ending) {
                DistanceUnit2.ShortWithDot -> {
                    shortYardUnit(unit)
                }

                DistanceUnit2.Short -> {
                    shortYardUnit(unit)
                        .trimEnd('.')
                }

                // The plural count is the text after the last separator, or the whole number when
                // there is no separator: 150 counts as 150, and 12.3 counts as 3.
                DistanceUnit2.Full -> {
                    pluralYardUnit(
                        unit, distanceString.split(dotChar).last().toInt()
                    )
                }

                // Small speeds keep the short yard or meter label, not the per-hour unit that the
                // large branch uses.
                DistanceUnit2.WithHour -> {
                    shortYardUnit(unit)
                }

                // No returns the bare number, with no unit or space.
                DistanceUnit2.No -> return distanceString
            }
        } else {
            // Format miles or kilometers
            distanceString = convertedDistance.toInt().let {
                // Whole values print with no fraction, so exactly 2 km shows as 2.
                if (convertedDistance == it.toFloat()) {
                    it.toString()
                } else {
                    it.toString().let {
                        // The same three-character cutoff applies here: 1.46 km shows as 1.5, and
                        // 123.4 km shows as 123.
                        if (onlyIntegerPart || it.length > 2) {
                            it
                        } else {
                            String.format("%.1f", convertedDistance).replace('.', dotChar)
                        }
                    }
                }
            }
            endingString = when (ending) {
                DistanceUnit2.ShortWithDot -> {
                    shortDistanceUnit(unit)
                }

                DistanceUnit2.Short -> {
                    shortDistanceUnit(unit).trimEnd('.')
                }

                DistanceUnit2.Full -> {
                    pluralDistanceUnit(
                        unit, distanceString.split(dotChar).last().toInt()
                    )
                }

                DistanceUnit2.WithHour -> {
                    speedUnit(unit)
                }

                DistanceUnit2.No -> return distanceString
            }
        }

        return distanceString + " " + endingString
    }

    companion object
}
