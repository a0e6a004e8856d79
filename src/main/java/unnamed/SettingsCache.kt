/*
 * Backs SettingsRepository with SettingsStorage: updateSettings saves through it, and each read of
 * settingsFlow builds a new fromCallable source that loads from storage.
 */
package unnamed

import android.content.SharedPreferences
import com.google.gson.Gson

class SettingsCache(
    preferences: SharedPreferences,
    gson: Gson
) : SettingsRepository {

    companion object

    private val storage = SettingsStorage(preferences, gson, 86_400_000L) // one day

    private fun loadSettings(): SoundAroundSettings? = storage.load()

    override val settingsFlow: sb7<SoundAroundSettings> get() = sb7.fromCallable { loadSettings() }

    override fun updateSettings(settings: SoundAroundSettings) {
        storage.save(settings)
    }
}
