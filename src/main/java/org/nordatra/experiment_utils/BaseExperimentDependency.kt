package org.nordatra.experiment_utils

import android.content.SharedPreferences
import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * What every BaseExperiment is built from: the user's uid, the tracker, the experiments' stored flags
 * and the app's preferences.
 */
data class BaseExperimentDependency(
    val uid: String,
    val analyticsTracker: AnalyticsTracker,
    val sharedPreferences: SharedPreferences,
    val preferences: AppPreferencesProvider,
) {
}
