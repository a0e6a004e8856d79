/*
 * Picks one of eight splash titles each time it is constructed, advancing a counter held through
 * intPreference so that successive constructions cycle through the titles.
 */
package unnamed

import android.content.SharedPreferences
import org.nordatra.strings.R

class SplashTitleProvider(
    resourcesProvider: ResourcesProvider,
    sharedPreferences: SharedPreferences
) {
    private companion object {
        private const val TITLES_COUNT = 8
    }

    private val titleIds = listOf(
        R.string.splash_title_v1,
        R.string.splash_title_v2,
        R.string.splash_title_v3,
        R.string.splash_title_v4,
        R.string.splash_title_v5,
        R.string.splash_title_v6,
        R.string.splash_title_v7,
        R.string.splash_title_v8
    )

    /**
     * Index into titleIds under the key splash_title_code; a stored value outside 0 to 7 makes the
     * lookup at init throw.
     */
    private var startsCount by intPreference(
        sharedPreferences,
        "splash_title_code",
        0
    )

    val title: String

    init {
        title = resourcesProvider.getString(titleIds[startsCount])
        // Wraps after the last title: a stored 7 selects v8 and resets to 0, so TITLES_COUNT must
        // equal titleIds' size.
        if (startsCount == TITLES_COUNT - 1) {
            startsCount = 0
        } else {
            startsCount++
        }
    }
}
