/*
 * Keeps a sound-enabled flag in its own private SharedPreferences file, defaulting to true.
 * setSoundEnabled writes the flag directly. update(childId) overwrites it with
 * checkIsEnabledWithoutUpdate, which only computes and returns the value.
 */
package org.nordatra.sound_around.parent.domain

import android.content.Context
import org.nordatra.base.utils.boolean
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor

internal class SoundEnabledInteractorImpl(
    private val appPreferencesProvider: AppPreferencesProvider,
    private val childProvider: ChildProvider,
    private val isForChina: Boolean,
    context: Context
) : SoundEnabledInteractor {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private var isSoundEnabledLocal: Boolean by prefs.boolean(
        key = SOUND_ENABLED_PREF_KEY,
        default = true,
    )

    override fun setSoundEnabled(enabled: Boolean) {
        isSoundEnabledLocal = enabled
    }

    override fun isSoundEnabled(): Boolean {
        return isSoundEnabledLocal
    }

    override fun update(childId: String) {
        isSoundEnabledLocal = checkIsEnabledWithoutUpdate(childId)
    }

    override fun checkIsEnabledWithoutUpdate(childId: String): Boolean {
        // An unknown child id gives null, and `== true` turns that into false, so the child is not
        // treated as iOS.
        val isChildDeviceIos = childProvider.getById(childId)?.isIOS() == true
        val disabledForChild =
            childProvider.getChildSettings(childId, NO_SOUND_SETTING_NAME) == "1"
        // Sound is enabled only when all four checks pass: not iOS, not disabled by the setting,
        // not for China, and the MCC is not 262.
        return !isChildDeviceIos && !disabledForChild && !isForChina && !isGermany(appPreferencesProvider.getMcc())
    }

    /**
     * Compares the numeric mobile country code read from app preferences.
     */
    private fun isGermany(mcc: Int) = mcc == 262

    companion object {
        private const val PREFS_NAME = "SoundEnabledInteractor"
        private const val SOUND_ENABLED_PREF_KEY = "is_sound_enabled"
        private const val NO_SOUND_SETTING_NAME = "without_sound"
    }

}
