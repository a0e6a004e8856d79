/*
 * Stores signal settings in SharedPreferences: a free-unlimited end time, an onboarding flag, and
 * per-child noise counters.
 */
package unnamed

import android.content.SharedPreferences

class SignalPreferences(private val prefs: SharedPreferences) {

    /**
     * Passes -1 as the default for when no end time is stored.
     */
    var freeUnlimEndTime: Long by prefs.longPreference("pref_signal_free_unlim_end_time", -1L)

    var isOnboardingFragmentShown: Boolean
        get() = prefs.getBoolean("pref_signal_onboarding_fragment", false)
        set(value) {
            prefs.edit().putBoolean("pref_signal_onboarding_fragment", value).apply()
        }

    /**
     * The key is prefixed with the child id, so each child keeps its own counter; it defaults to
     * 0.
     */
    fun getNoiseCounter(childId: String): Int {
        return prefs.getInt("${childId}_noiseCounter", 0)
    }

    fun setNoiseCounter(childId: String, signalCount: Int) {
        // apply commits to disk asynchronously, so the method returns before the write finishes.
        prefs.edit().putInt("${childId}_noiseCounter", signalCount).apply()
    }

    private companion object
}
