/*
 * Keeps one map theme for the whole process, read from preferences when the object first loads;
 * setTheme updates the field, saves it and pushes it to subscribers.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object MapThemeHolder {
    var current: Theme = loadTheme()
        private set

    /**
     * Must stay declared after current, since object properties initialize in order; new
     * subscribers get the latest theme at once.
     */
    private val themeSubject: BehaviorSubject<Theme> = BehaviorSubject.createDefault(current)

    val themeFlow: Observable<Theme>
        get() = themeSubject

    private fun loadTheme(): Theme {
        val stored = App3.getInstance().getPreferences().getString("map_theme", Theme.LIGHT.value)
        return stored?.let { Theme.fromValue(it) } ?: Theme.LIGHT
    }

    private fun saveTheme(newTheme: Theme) {
        App3.getInstance().getPreferences().edit().putString("map_theme", newTheme.value).apply()
    }

    fun setTheme(value: Theme) {
        current = value
        saveTheme(value)
        // Emitted after saving, so subscribers reacting here already see the stored value.
        themeSubject.onNext(value)
    }
}
