package org.nordatra.experiment_utils

import android.content.SharedPreferences
import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * An experiment the app decides on the device: the group comes from the user's uid
 * ([determineGroup]), the experiment is open to the users [isAllowed] lets in, and the group is
 * tracked once per install under [nameExperiment].
 */
abstract class BaseExperiment(
    private val uid: String,
    private val preferences: SharedPreferences,
    private val analytics: AnalyticsTracker,
    private val otherPreferences: AppPreferencesProvider,
    private val experimentCode: String
) {

    val nameExperiment: String
        get() = experimentCode

    abstract fun determineGroup(): BaseExperimentGroup

    open fun isAllowed(): Boolean = true

    /**
     * Whether the group event of this experiment was sent on this install.
     */
    val isTrackedAllowedGroup: Boolean
        get() = preferences.getBoolean(trackedKey, false)

    fun setTrackedGroup() {
        preferences.edit().putBoolean(trackedKey, true).apply()
    }

    open fun getGroupEventAdditionalParams(): Map<String, Any> = emptyMap()

    /**
     * Sends the group event once, for an allowed user in a group of the experiment.
     */
    open fun trackGroupExperiment() {
        if (!isAllowed() || isTrackedAllowedGroup) return
        val group = determineGroup()
        if (group == BaseGroupNoExperiment) return
        analytics.trackMap(
            experimentCode,
            mapOf("group" to group.name) + getGroupEventAdditionalParams(),
            true,
            true
        )
        setTrackedGroup()
    }

    /**
     * The uid's characters at [positions] (digits and letters, as the uid is made) read as one number
     * in base 36, taken modulo 100: 0 to 99, or -1 when the uid is too short or a character is
     * neither.
     */
    protected fun getPercentUid(positions: Array<Int>): Int {
        var value = 0L
        for (position in positions) {
            val digit = uid.getOrNull(position)?.digitToIntOrNull(36) ?: return -1
            value = value * 36 + digit
        }
        return (value % 100).toInt()
    }

    /**
     * True when the app was first launched on [experimentAppVersion] or later, compared number by
     * number; a blank or non-numeric version counts as not new.
     */
    protected fun isNewInstall(experimentAppVersion: String): Boolean {
        val firstInstall = parseVersion(otherPreferences.getFirstLaunchVersion()) ?: return false
        val experiment = parseVersion(experimentAppVersion) ?: return false
        for (i in 0 until 3) {
            if (firstInstall[i] != experiment[i]) return firstInstall[i] > experiment[i]
        }
        return true
    }

    private fun parseVersion(version: String): List<Int>? {
        val parts = version.split(".")
        if (parts.size < 3) return null
        return parts.take(3).map { it.toIntOrNull() ?: return null }
    }

    private val trackedKey: String
        get() = "${experimentCode}_group_tracked"
}
