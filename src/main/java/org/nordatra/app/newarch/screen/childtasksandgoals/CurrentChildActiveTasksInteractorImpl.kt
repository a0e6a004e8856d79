/*
 * Implements the interactor by passing every query and flag setter straight to
 * ActiveTasksRepository, with no logic, caching or checks of its own.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals

/**
 * When built through ChildTaskAndGoalModule, this is the repository singleton, so every user of
 * the interactor reads and writes the same state.
 */
class CurrentChildActiveTasksInteractorImpl(
    private val repository: ActiveTasksRepository
) : CurrentChildActiveTasksInteractor {

    override fun isTasksActive(): Boolean = repository.isTasksActive()

    override fun setRecommendedTasksWatched(isWatched: Boolean) {
        repository.setRecommendedTasksWatched(isWatched)
    }

    override fun setAnyUnacceptedTasks(isAny: Boolean) {
        repository.setAnyUnacceptedTasks(isAny)
    }

    override fun setGoalUnset(isGoalUnset: Boolean) {
        repository.setGoalUnset(isGoalUnset)
    }

    override fun setRewardGiven(isGiven: Boolean) {
        repository.setRewardGiven(isGiven)
    }
}
