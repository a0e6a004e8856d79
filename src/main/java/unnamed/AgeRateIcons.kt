/*
 * Maps an age rating and a color to an Android drawable resource id for an age badge. The rating
 * picks the number on the icon, and the color picks between a plain GRAY icon and an _attention
 * variant for RED. Missing or invalid input yields null rather than a fallback icon, so callers
 * must handle null.
 */
package unnamed

import org.nordatra.tenetds.R

/**
 * Returns null when either argument is null or rate is negative. Otherwise both values are
 * smart-cast to non-null inside the outer branch, and each rate from 0 to 17 has its own pair of
 * icons.
 */
fun getAgeIcon(rate: Int?, ageRateColor: AgeRateColor?): Int? = when {
    rate != null && ageRateColor != null && rate >= 0 -> when (rate) {
        // Each inner when is used as an expression with no else, so it must cover every
        // AgeRateColor constant. Adding a constant means adding a branch to all nineteen of them.
        0    -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_0
            AgeRateColor.RED   -> R.drawable.ic_18_age_0_attention
        }
        1    -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_1
            AgeRateColor.RED   -> R.drawable.ic_18_age_1_attention
        }
        2    -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_2
            AgeRateColor.RED   -> R.drawable.ic_18_age_2_attention
        }
        3    -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_3
            AgeRateColor.RED   -> R.drawable.ic_18_age_3_attention
        }
        4    -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_4
            AgeRateColor.RED   -> R.drawable.ic_18_age_4_attention
        }
        5    -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_5
            AgeRateColor.RED   -> R.drawable.ic_18_age_5_attention
        }
        6    -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_6
            AgeRateColor.RED   -> R.drawable.ic_18_age_6_attention
        }
        7    -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_7
            AgeRateColor.RED   -> R.drawable.ic_18_age_7_attention
        }
        8    -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_8
            AgeRateColor.RED   -> R.drawable.ic_18_age_8_attention
        }
        9    -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_9
            AgeRateColor.RED   -> R.drawable.ic_18_age_9_attention
        }
        10   -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_10
            AgeRateColor.RED   -> R.drawable.ic_18_age_10_attention
        }
        11   -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_11
            AgeRateColor.RED   -> R.drawable.ic_18_age_11_attention
        }
        12   -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_12
            AgeRateColor.RED   -> R.drawable.ic_18_age_12_attention
        }
        13   -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_13
            AgeRateColor.RED   -> R.drawable.ic_18_age_13_attention
        }
        14   -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_14
            AgeRateColor.RED   -> R.drawable.ic_18_age_14_attention
        }
        15   -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_15
            AgeRateColor.RED   -> R.drawable.ic_18_age_15_attention
        }
        16   -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_16
            AgeRateColor.RED   -> R.drawable.ic_18_age_16_attention
        }
        17   -> when (ageRateColor) {
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_17
            AgeRateColor.RED   -> R.drawable.ic_18_age_17_attention
        }
        else -> when (ageRateColor) {
            // Any rate of 18 or more lands here, so ratings are capped at the 18 icon. For
            // example, rate 21 with RED gives ic_18_age_18_attention, and rate 18 with GRAY gives
            // ic_18_age_18.
            AgeRateColor.GRAY  -> R.drawable.ic_18_age_18
            AgeRateColor.RED   -> R.drawable.ic_18_age_18_attention
        }
    }
    else -> null
}
