package unnamed

import android.content.SharedPreferences

/**
 * What the store-feedback prompts remember: that the like prompt was shown or answered, that the
 * store review was opened or its prompt shown, and that the survey was offered.
 */
class PreferencesManager(private val preferences: SharedPreferences) {

    fun markShown() = mark(KEY_LIKE_SHOWN)

    fun markAnswered() = mark(KEY_LIKE_ANSWERED)

    fun markStoreOpened() = mark(KEY_STORE_OPENED)

    fun markStoreScreenShown() = mark(KEY_STORE_SCREEN_SHOWN)

    fun markSurveyShown() = mark(KEY_SURVEY_SHOWN)

    fun isMarked(key: String): Boolean = preferences.getBoolean(key, false)

    private fun mark(key: String) {
        preferences.edit().putBoolean(key, true).apply()
    }

    companion object {
        const val KEY_LIKE_SHOWN = "store_feedback_like_shown"
        const val KEY_LIKE_ANSWERED = "store_feedback_like_answered"
        const val KEY_STORE_OPENED = "store_feedback_store_opened"
        const val KEY_STORE_SCREEN_SHOWN = "store_feedback_store_screen_shown"
        const val KEY_SURVEY_SHOWN = "store_feedback_survey_shown"
    }
}
