/*
 * Runs a screen that creates, edits or deletes a goal (a Badge) and lists point values to pick for
 * it; a null goal means a new one. attachView fills the view and loads point values, and saveGoal
 * picks createGoal or updateGoal by whether goal is null. Each repository call runs on the io
 * scheduler, answers on the ui scheduler and is kept through addDisposable. On success a track
 * helper logs an event and resets navigation, which closes the screen; on failure loading stops
 * and errorMapper's message is shown.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.strings.R

class GoalEditPresenter(
    dependency: PresenterDependency,
    private val todoRepository: ChildTaskRepository,
    private val childrenUtils: ChildRepository2,
    private val goal: Badge?,
    private val from: String?,
) : BasePresenter<GoalEditView>(dependency) {

    fun close() {
        navigator?.resetNavigation()
    }

    private fun trackSaveClick() {
        // A null from becomes an empty string, so this event and the others built from from always
        // carry the "from" key.
        val analyticsEvent = AnalyticsEvent.Map(
            event = "edited_goal_saving_button",
            params = mapOf("from" to from.orEmpty()),
        )

        tracker.track(analyticsEvent)
        // Resetting navigation here closes the screen after a successful update; loading is not
        // turned off on this path.
        navigator?.resetNavigation()
    }

    private fun trackDeleteClick() {
        val analyticsEvent = AnalyticsEvent.Map(
            event = "edited_goal_delete_button",
            params = mapOf("from" to from.orEmpty()),
        )

        tracker.track(analyticsEvent)
        navigator?.resetNavigation()
    }

    private fun trackCreateSuccess(title: String) {
        tracker.track(
            AnalyticsEvent.Map(
                event = "goal_new_success",
                params = mapOf("name" to title),
            ),
        )
        navigator?.resetNavigation()
    }

    override fun attachView(view: GoalEditView) {
        super.attachView(view)

        // Loading stays on until syncTasks answers, and each of its two callbacks turns it off.
        view.setLoading(true)
        view.setDeleteButtonVisible(goal != null)

        if (goal != null) {
            view.setTitle(goal.title)
            val editGoalScreenViewEvent = AnalyticsEvent.Map(
                event = "edit_goal_screen_view",
                params = mapOf("from" to from.orEmpty()),
            )

            tracker.track(editGoalScreenViewEvent)
        } else {
            tracker.track(AnalyticsEvent.Empty(event = "screen_goal_new"))
        }

        todoRepository.syncTasks()
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.ui)
            .subscribe(
                { rewards ->
                    val activeRewardsList = rewards.rewards.map { reward ->
                        RewardItem(points = reward.toInt(), isActive = false, isSelected = false)
                    }.toMutableList()

                    // For an existing goal, the item equal to its required points is marked
                    // selected; if no loaded value matches, an extra selected item is appended.
                    // E.g. loaded 10, 20, 50 with required 30 gives 10, 20, 50, 30 with 30
                    // selected, while required 20 only selects the existing 20.
                    goal?.let {
                        activeRewardsList
                            .firstOrNull { it.points == goal.requiredPoints }
                            ?.apply { isSelected = true }
                            ?: activeRewardsList.add(
                                RewardItem(
                                    points = goal.requiredPoints,
                                    isActive = false,
                                    isSelected = true
                                ),
                            )
                    }

                    view.setRewards(activeRewardsList)
                    view.setLoading(false)
                },
                { exception ->
                    view.setLoading(false)

                    Logger2.error(exception)
                },
            )
            .also { addDisposable(it) }
    }

    fun saveGoal(title: String, reward: Int) {
        if (goal == null) createGoal(title, reward) else updateGoal(title, reward)
    }

    fun deleteGoal() {
        // With no goal there is nothing to remove, so the call does nothing and loading is never
        // shown.
        if (goal == null) return

        view?.setLoading(true)

        todoRepository
            .resetGoal(goal.id)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.ui)
            .subscribe(
                { trackDeleteClick() },
                {
                    view?.setLoading(false)
                    view?.showMessage(errorMapper.map(it))
                },
            )
            .also { addDisposable(it) }
    }

    private fun createGoal(title: String, reward: Int) {
        // The check runs before loading is shown or any event is tracked, so a missing pick only
        // shows the toast.
        if (reward == -1) {
            view?.showMessage(context.getString(R.string.toast_no_reward_selected))
            return
        }

        view?.setLoading(true)

        tracker.track(AnalyticsEvent.Empty(event = "goal_new"))

        val goalForSave = Badge.create(title = title, requiredPoints = reward, isActive = true)
        // The new goal is attached to the child returned by getChild.
        val childId = childrenUtils.getChild().childId

        todoRepository
            .addGoalToChild(goalForSave, childId)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.ui)
            .subscribe(
                { trackCreateSuccess(title) },
                {
                    view?.setLoading(false)
                    view?.showMessage(errorMapper.map(it))
                },
            )
            .also { addDisposable(it) }
    }

    private fun updateGoal(title: String, reward: Int) {
        if (goal == null) return
        // -1 means no reward was picked, as in createGoal.
        if (reward == -1) {
            view?.showMessage(context.getString(R.string.toast_no_reward_selected))
            return
        }

        view?.setLoading(true)

        // The goal's id is kept, so the write targets the same goal with the new title and points.
        val updatedGoal = Badge.create(
            id = goal.id,
            title = title,
            requiredPoints = reward,
            isActive = true,
        )

        // The rebuilt goal goes to the repository's deleteGoal; on success trackSaveClick logs the
        // event and closes the screen.
        todoRepository
            .deleteGoal(updatedGoal)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.ui)
            .subscribe(
                { trackSaveClick() },
                {
                    view?.setLoading(false)
                    view?.showMessage(errorMapper.map(it))
                },
            )
            .also { addDisposable(it) }
    }
}
