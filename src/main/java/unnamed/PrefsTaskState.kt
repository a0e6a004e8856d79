/*
 * Stores task flags for the current root in SharedPreferences, appending childProvider.root.id to
 * each key so that every root has its own values. The setters write asynchronously with apply(),
 * and shouldReset reads all the flags back. Reading isNewDay also overwrites the stored timestamp
 * with the current time, so every shouldReset call refreshes it.
 */
package unnamed

import android.content.SharedPreferences
import android.text.format.DateUtils

class PrefsTaskState(
    private val childProvider: Child,
    private val preferences: SharedPreferences
) {

    /**
     * For example, with a root id of 42, PREF_GOAL_UNSET becomes "pref_goal_unset_42". The id is
     * read again on each call, so if the root changes, a different set of keys is used.
     */
    private fun buildKey(key: String): String {
        val name = childProvider.root.id
        return "${key}_$name"
    }

    private val defaultActiveTaskTime: Long
        get() {
            return preferences.getLong(buildKey(PREF_DEFAULT_ACTIVE_TASK_TIME), 0)
        }

    private val isAnyUnacceptedTasks: Boolean
        get() {
            return preferences.getBoolean(buildKey(PREF_ANY_UNACCEPTED_TASKS), false)
        }

    private val isGoalUnset: Boolean
        get() {
            // Defaults to true, so a root with nothing stored counts as having no goal set.
            return preferences.getBoolean(buildKey(PREF_GOAL_UNSET), true)
        }

    private val isRecTasksWatched: Boolean
        get() {
            return preferences.getBoolean(buildKey(PREF_REC_TASKS_WATCHED), false)
        }

    private val isRewardGiven: Boolean
        get() {
            // Also defaults to true, so a fresh root does not trigger a reset through this flag.
            return preferences.getBoolean(buildKey(PREF_REWARD_GIVEN), true)
        }

    /**
     * A getter with a side effect: the previous timestamp is read before the current time is
     * saved, so a second read on the same day returns false.
     */
    private val isNewDay: Boolean
        get() {
            val activeTaskTime = defaultActiveTaskTime
            saveActiveTaskTime(System.currentTimeMillis())
            // 0 means no timestamp was ever stored, which counts as a new day.
            return if (activeTaskTime == 0L) {
                true
            } else !DateUtils.isToday(activeTaskTime)
        }

    fun shouldReset(): Boolean {
        // isNewDay comes first, so it is always evaluated and the timestamp is refreshed even when
        // a later flag would also return true.
        return isNewDay || !isRecTasksWatched || isAnyUnacceptedTasks || isGoalUnset || !isRewardGiven
    }

    fun setAnyUnacceptedTasks(isAny: Boolean) {
        preferences.edit().putBoolean(buildKey(PREF_ANY_UNACCEPTED_TASKS), isAny).apply()
    }

    fun setGoalUnset(isGoalUnset: Boolean) {
        preferences.edit().putBoolean(buildKey(PREF_GOAL_UNSET), isGoalUnset).apply()
    }

    fun setRecTasksWatched(isWatched: Boolean) {
        preferences.edit().putBoolean(buildKey(PREF_REC_TASKS_WATCHED), isWatched).apply()
    }

    fun setRewardGiven(isGiven: Boolean) {
        preferences.edit().putBoolean(buildKey(PREF_REWARD_GIVEN), isGiven).apply()
    }

    private fun saveActiveTaskTime(time: Long) {
        preferences.edit().putLong(buildKey(PREF_DEFAULT_ACTIVE_TASK_TIME), time).apply()
    }

    companion object {
        private const val PREF_DEFAULT_ACTIVE_TASK_TIME = "pref_default_active_task_time"
        private const val PREF_REC_TASKS_WATCHED = "pref_rec_tasks_watched"
        private const val PREF_ANY_UNACCEPTED_TASKS = "pref_any_unaccepted_tasks"
        private const val PREF_GOAL_UNSET = "pref_goal_unset"
        private const val PREF_REWARD_GIVEN = "pref_reward_given"
    }
}
