package unnamed

import org.nordatra.app.App

/**
 * Base class for preferences stored in shared preferences.
 * Keys of its properties share the same category prefix.
 */
abstract class PrefsCategory(private val categoryPrefix: String) {
    companion object {
        /**
         * Shared by every subclass and resolved once, when the companion initializes.
         */
        private val prefs = App.holder.notificationsActivatedMessages()
    }

    private fun keyWithPrefix(key: String): String {
        // Prefix "alarm" with key "last" yields "alarm_last".
        return "${categoryPrefix}_${key}"
    }

    // Create Long pref backed by prefs, which encodes TimeValue
    protected fun newTimeValueProperty(
        key: String,
        defaultValue: TimeValue = TimeValue.ZERO,
    ) = LongPreference(prefs, keyWithPrefix(key), defaultValue)
}
