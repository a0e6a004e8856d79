/*
 * Stores two closed flags, one for the always-allowed banner and one for the always-blocked
 * banner, in SharedPreferences through booleanPreference with false passed in.
 */
package unnamed

import android.content.SharedPreferences

class BannerPreferences(sharedPreferences: SharedPreferences) {

    var wasAlwaysAllowedBannerClosed: Boolean by
        sharedPreferences.booleanPreference(KEY_ALWAYS_ALLOWED_BANNER_CLOSED, false)

    var wasAlwaysBlockedBannerClosed: Boolean by
        sharedPreferences.booleanPreference(KEY_ALWAYS_BLOCKED_BANNER_CLOSED, false)

    /**
     * Changing these keys would orphan previously saved flags.
     */
    private companion object {
        const val KEY_ALWAYS_ALLOWED_BANNER_CLOSED = "pref_stats_v2_was_always_allowed_banner_closed"
        const val KEY_ALWAYS_BLOCKED_BANNER_CLOSED = "pref_stats_v2_was_always_blocked_banner_closed"
    }
}
