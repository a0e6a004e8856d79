/*
 * Stores per-child flags in SharedPreferences, each under a key suffixed with the current child's
 * id, and combines them in isTasksActive into one yes/no answer. Public setters write the flags,
 * and private readers supply defaults so that a child with nothing stored counts as active. One
 * input is a once-a-day check that rewrites a timestamp whenever it is read. So isTasksActive has
 * a side effect, and repeated calls on the same day can return different results.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals

import android.content.SharedPreferences
import android.text.format.DateUtils
import org.nordatra.child.api.ChildProvider

class ActiveTasksRepository(
    private val childProvider: ChildProvider,
    private val preferences: SharedPreferences,
) {

    /**
     * isShowedTodayByDefault stays first so that its timestamp write runs on every call; placed
     * later, the short-circuiting || could skip it. With nothing stored, the unset goal (default
     * true) and the unwatched recommendations (default false) already make this true.
     */
    fun isTasksActive() =
        isShowedTodayByDefault()
                || !isRecommendedTasksWatched()
                || isAnyUnacceptedTasks()
                || isGoalUnset()
                || !isRewardGiven()

    fun setRecommendedTasksWatched(isWatched: Boolean) {
        preferences.edit().putBoolean(
            generateChildSpecificKey(PREF_REC_TASKS_WATCHED),
            isWatched
        ).apply()
    }

    private fun isRecommendedTasksWatched() =
        preferences.getBoolean(generateChildSpecificKey(PREF_REC_TASKS_WATCHED), false)

    fun setAnyUnacceptedTasks(isAny: Boolean) {
        preferences.edit().putBoolean(
            generateChildSpecificKey(PREF_ANY_UNACCEPTED_TASKS),
            isAny
        ).apply()
    }

    private fun isAnyUnacceptedTasks() =
        preferences.getBoolean(generateChildSpecificKey(PREF_ANY_UNACCEPTED_TASKS), false)

    fun setGoalUnset(isGoalUnset: Boolean) {
        preferences.edit().putBoolean(
            generateChildSpecificKey(PREF_GOAL_UNSET),
            isGoalUnset
        ).apply()
    }

    private fun isGoalUnset() =
        preferences.getBoolean(generateChildSpecificKey(PREF_GOAL_UNSET), true)

    fun setRewardGiven(isGiven: Boolean) {
        preferences.edit().putBoolean(
            generateChildSpecificKey(PREF_REWARD_GIVEN),
            isGiven,
        ).apply()
    }

    private fun isRewardGiven() =
        preferences.getBoolean(generateChildSpecificKey(PREF_REWARD_GIVEN), true)

    private fun setDefaultActiveTasksStateTime(time: Long) {
        preferences.edit().putLong(
            generateChildSpecificKey(PREF_DEFAULT_ACTIVE_TASK_TIME),
            time,
        ).apply()
    }

    private fun getDefaultActiveTasksStateTime() =
        preferences.getLong(generateChildSpecificKey(PREF_DEFAULT_ACTIVE_TASK_TIME), 0L)

    private fun isShowedTodayByDefault(): Boolean {
        // The old value is read before also overwrites it with now. So only the first call of a
        // calendar day, in the device's time zone, sees a past day: a time stored yesterday gives
        // true, and a second call today gives false.
        val defaultStateShowedTime = getDefaultActiveTasksStateTime().also {
            setDefaultActiveTasksStateTime(System.currentTimeMillis())
        }

        return if (defaultStateShowedTime == 0L) true else !DateUtils.isToday(
            defaultStateShowedTime
        )
    }

    /**
     * For child id 7 this yields pref_goal_unset_7; with no current child the null id is
     * concatenated as the text null, so all such calls share one key.
     */
    private fun generateChildSpecificKey(preferenceName: String)
            = preferenceName + "_" + childProvider.current?.childId

    companion object {
        private const val PREF_REC_TASKS_WATCHED = "pref_rec_tasks_watched"
        private const val PREF_ANY_UNACCEPTED_TASKS = "pref_any_unaccepted_tasks"
        private const val PREF_GOAL_UNSET = "pref_goal_unset"
        private const val PREF_REWARD_GIVEN = "pref_reward_given"
        private const val PREF_DEFAULT_ACTIVE_TASK_TIME = "pref_default_active_task_time"
    }
}
