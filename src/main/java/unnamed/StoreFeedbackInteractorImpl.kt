package unnamed

import android.content.SharedPreferences

/** The store feedback request is made once per install: the first ask answers yes and is remembered. */
class StoreFeedbackInteractorImpl(private val preferences: SharedPreferences) : StoreFeedbackInteractor {
    override fun shouldShow(): Boolean {
        if (preferences.getBoolean(KEY_ASKED, false)) return false
        preferences.edit().putBoolean(KEY_ASKED, true).apply()
        return true
    }

    private companion object {
        const val KEY_ASKED = "store_feedback_asked"
    }
}
