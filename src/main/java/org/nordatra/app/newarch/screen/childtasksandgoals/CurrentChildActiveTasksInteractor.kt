/*
 * Contract for asking whether tasks are active and for recording four boolean flags about
 * recommended tasks, acceptance, goal and reward.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals

interface CurrentChildActiveTasksInteractor {

    fun isTasksActive(): Boolean

    fun setRecommendedTasksWatched(isWatched: Boolean)

    fun setAnyUnacceptedTasks(isAny: Boolean)

    fun setGoalUnset(isGoalUnset: Boolean)

    fun setRewardGiven(isGiven: Boolean)

}
