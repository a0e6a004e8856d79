/*
 * Decides which plan banner to show, letting each premium tier appear only once per stored
 * preferences.
 */
package unnamed

import android.content.SharedPreferences

class PlanBannerPrefs(sharedPreferences: SharedPreferences) {
    private companion object Defaults {
    }
    private var wasCarePlusShown by sharedPreferences.booleanPreference(
        key = "was_care_plus_shown",
        default = false,
    )
    private var wasCareShown by sharedPreferences.booleanPreference(
        key = "was_care_shown",
        default = false,
    )

    /**
     * A tier is returned only the first time it is asked for, and its flag is saved at once; a
     * repeat request, or any other tier, yields REGULAR.
     */
    fun pickPlanType(type: PlanTier): PlanTier {
        return when {
            type == PlanTier.CARE_PLUS && !wasCarePlusShown -> {
                wasCarePlusShown = true
                PlanTier.CARE_PLUS
            }

            type == PlanTier.CARE && !wasCareShown -> {
                wasCareShown = true
                PlanTier.CARE
            }

            else -> {
                PlanTier.REGULAR
            }
        }
    }
}
