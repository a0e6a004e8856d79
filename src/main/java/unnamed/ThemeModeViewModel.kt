package unnamed

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's theme mode setting: the chosen mode is stored and applied to every activity at once.
 */
class ThemeModeViewModel(private val preferences: SharedPreferences) : ViewModel() {

    /** Each mode with the night mode AppCompat applies for it. */
    enum class Mode(val nightMode: Int) {
        SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
        LIGHT(AppCompatDelegate.MODE_NIGHT_NO),
        DARK(AppCompatDelegate.MODE_NIGHT_YES),
    }

    private val mutableMode = MutableStateFlow(
        Mode.entries.firstOrNull { it.name == preferences.getString(KEY_MODE, null) } ?: Mode.SYSTEM
    )
    val mode: StateFlow<Mode> = mutableMode

    fun onModeSelected(mode: Mode) {
        preferences.edit().putString(KEY_MODE, mode.name).apply()
        AppCompatDelegate.setDefaultNightMode(mode.nightMode)
        mutableMode.value = mode
    }

    companion object {
        const val KEY_MODE = "theme_mode"
    }
}
