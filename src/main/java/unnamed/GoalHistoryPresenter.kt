/*
 * Drives a goal history screen. On attach it shows the held goal's points and an empty-state
 * message chosen from the child's name and sex. It then loads the child's goals on a background
 * scheduler and delivers them on the main thread. The loaded list, together with the goals-enabled
 * preference, decides between the loading and empty views and whether the screen is closable.
 * updateGoal replaces the held goal and redraws it, and the load subscription is registered
 * through addDisposable.
 */
package unnamed

import org.nordatra.strings.R

class GoalHistoryPresenter(
	dependency: PresenterDependency,
	private var goal: Goal,
	private val resourceWrapper: ResourceWrapper,
	private val childrenUtils: ChildrenUtils,
	private val todoRepository: TodoRepository,
	private val preferences: Preferences,
) : BasePresenter<GoalHistoryView>(dependency) {

	override fun attachView(view: GoalHistoryView) {
		super.attachView(view)
		showGoal(goal)

		val child = childrenUtils.child

		val male = child.isBoy()

		view.showMessage(
			when {
				// A null or empty name uses the neutral text; otherwise the name fills the male or
				// female template.
				child.name.isNullOrEmpty() -> resourceWrapper.getString(R.string.empty_goal_history_card_text_neutral)
				male -> String.format(resourceWrapper.getString(R.string.empty_goal_history_card_text_male), child.name)
				else -> String.format(resourceWrapper.getString(R.string.empty_goal_history_card_text_female), child.name)
			}
		)

		val disposable = todoRepository.getChildGoals(childrenUtils.child.childId)
			.subscribeOn(AppSchedulers.background())
			.observeOn(AppSchedulers.mainThread())
			.doOnSubscribe { view.showContent() }
			.doFinally { view.showError() }
			.subscribe(
				{ goals ->
					updateEmptyState(goals.isEmpty())
					view.showGoalsList(goals)
				},
				{}
			)
		addDisposable(disposable)
	}

	fun cancelSubscriptions() {
		navigator?.resetNavigation()
	}

	fun onGoalCompleted() {
		preferences.setGoalCompleted()
		view?.hideProgress()
	}

	fun onEditGoal() {
		view?.showGoal(goal)
	}

	fun updateGoal(goal: Goal) {
		this.goal = goal
		showGoal(goal)
	}

	private fun showGoal(goal: Goal) {
		// Missing current points count as 0, so a goal needing 50 shows "0 / 50".
		val currentPoints = goal.currentPoints ?: 0
		val requiredPoints = goal.requiredPoints

		view?.apply {
			showAchievement(goal.title, requiredPoints)
			showPoints(currentPoints, requiredPoints, "$currentPoints / $requiredPoints")
		}
	}

	private fun updateEmptyState(isEmpty: Boolean) {
		// With goals enabled, an empty list shows loading, and progress is hidden whatever the
		// list holds.
		if (preferences.isGoalsEnabled() && isEmpty)
			view?.showLoading()
		else
			view?.showEmpty()

		if (isEmpty && !preferences.isGoalsEnabled())
			view?.setClosable(false)
		else if (preferences.isGoalsEnabled())
			view?.hideProgress()
		else
			view?.setClosable(true)
	}
}
