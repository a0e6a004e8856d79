/*
 * Implements ActiveTasksInteractor by passing each call straight to PrefsTaskState. isEnabled
 * reports the repository's shouldReset value.
 */
package unnamed

class RepositoryChildSettings(
    private val repository: PrefsTaskState
) : ActiveTasksInteractor {
    override fun setWatched(isWatched: Boolean) {
        repository.setRecTasksWatched(isWatched)
    }

    override fun isEnabled(): Boolean = repository.shouldReset()

    override fun setGiven(isGiven: Boolean) = repository.setRewardGiven(isGiven)

    override fun setGoalUnset(isGoalUnset: Boolean) = repository.setGoalUnset(isGoalUnset)

    override fun setAny(isAny: Boolean) = repository.setAnyUnacceptedTasks(isAny)
}
