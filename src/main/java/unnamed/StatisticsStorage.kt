/*
 * Stores statistics state in SharedPreferences: two boolean flags and a usage list kept as one
 * JSON string, all held in preference-backed delegated properties.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class StatisticsStorage(
    preferences: SharedPreferences,
    private val json: Json,
) {

    var shouldPaywallShow by preferences.booleanPreference(PREF_SHOULD_PAYWALL_SHOW, false)
    var isOnboardingShowed by preferences.booleanPreference(PREF_ONBOARDING_SHOWED, false)
    private var usageData by preferences.nullableStringPreference(PREF_USAGE_DATA)

    fun getUsages(): List<SavedUsage> {
        // Null or empty stored text gives an empty list without decoding, but malformed non-empty
        // text still reaches the decoder.
        val usageData: String = usageData?.takeIf { it.isNotEmpty() } ?: return emptyList()
        return json.decodeFromString(usageData)
    }

    fun saveUsages(data: List<SavedUsage>) {
        // Overwrites the whole stored list with this one.
        usageData = json.encodeToString(data)
    }

    private companion object {

        const val PREF_SHOULD_PAYWALL_SHOW = "statistics_paywall_should_show"
        const val PREF_ONBOARDING_SHOWED = "statistics_onboarding_showed"
        const val PREF_USAGE_DATA = "statistics_usage_data"

    }

}
