/*
 * Counts app openings in shared preferences and reports whether ads may still show. The count
 * persists across launches and is never reset here.
 */
package unnamed

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent

class OpeningsCounter(preferences: SharedPreferences) : KoinComponent {
    private var openingsCount by intPreference(preferences, "geo_sharing_count", 0)

    fun getOpeningsCount2(): Int {
        return openingsCount
    }

    fun registerOpening(): Boolean {
        // Increments before comparing. For example, the fifth call moves the count from 4 to 5 and
        // returns true; the sixth moves it to 6 and returns false.
        openingsCount++
        return openingsCount <= MAX_COUNT_TO_SHOW_ADS
    }

    companion object {
        private const val MAX_COUNT_TO_SHOW_ADS = 5
    }
}
