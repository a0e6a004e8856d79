package unnamed

import android.content.SharedPreferences

/**
 * Only preferences is public; the other values stay private but still count in data-class equality
 * and copy.
 */
@vv2
data class BaseExperimentDependency(
    private val uid: String,
    private val analyticsTracker: AnalyticsTracker,
    private val sharedPreferences: SharedPreferences,
    val preferences: AppPreferencesProvider,
) {
}
