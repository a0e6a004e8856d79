package unnamed

import android.content.SharedPreferences
import org.nordatra.base.utils.boolean

/**
 * Remembers that a promo landing's success screen was shown (the Megafon landing's success marks it when it shows).
 */
class PromoTracker(prefs: SharedPreferences) {

    var isSuccessShown: Boolean by prefs.boolean("pref_promo_success_shown")
        private set

    fun markSuccessShown(shown: Boolean) {
        isSuccessShown = shown
    }
}
