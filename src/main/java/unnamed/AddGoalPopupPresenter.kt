/*
 * Drives a three-card popup in which a parent creates a goal with an award for the current child,
 * or skips the to-do feature. attachView hands the cards to the view and logs the first step. The
 * click handlers log an event and move the view to its next screen. saveGoal and onSkipTodoClicked
 * turn progress on and run a repository call on the io scheduler. Each result comes back on the
 * main scheduler, and the subscription is registered with addDisposable. On failure, progress is
 * hidden and a mapped error is shown. On success, saving closes the view, while skipping hides
 * progress and navigates back.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent

class AddGoalPopupPresenter constructor(dependency: Dependency,
                                        private val todoRepository: ChildTaskRepository,
                                        private val childrenUtils: ChildRepository2) : BasePresenter<ChildProtectionView>(dependency) {

    /**
     * The cards go to showItems in this order. The button labels (next, create award, finish)
     * match the step events tracked by attachView, onNextClicked and onCreateAwardClicked.
     */
    private val cards = listOf(
            PopupCard(imageRes = org.nordatra.app.R.drawable.todo_parent_card_1,
                    titleRes = org.nordatra.strings.R.string.todo_parent_popup_card_1_title,
                    descriptionRes = org.nordatra.strings.R.string.todo_parent_popup_card_1_description,
                    buttonRes = org.nordatra.strings.R.string.next_generic),
            PopupCard(imageRes = org.nordatra.app.R.drawable.todo_parent_card_2,
                    titleRes = org.nordatra.strings.R.string.todo_parent_popup_card_2_title,
                    descriptionRes = org.nordatra.strings.R.string.todo_parent_popup_card_2_description,
                    buttonRes = org.nordatra.strings.R.string.parent_popup_create_award_button),
            PopupCard(imageRes = org.nordatra.app.R.drawable.todo_parent_card_3,
                    titleRes = org.nordatra.strings.R.string.todo_parent_popup_card_4_title,
                    descriptionRes = org.nordatra.strings.R.string.todo_parent_popup_card_4_description,
                    buttonRes = org.nordatra.strings.R.string.parent_popup_finish_award_button)
    )

    override fun attachView(view: ChildProtectionView) {
        super.attachView(view)

        // Uses the view parameter directly rather than the nullable view property, so the cards
        // and settings reach the view being attached.
        view.showItems(cards)
        tracker.track(AnalyticsEvent.Empty("add_goal_popup_1"))
        view.showSettings()
    }

    fun saveGoal(name: String, award: Int) {
        val goal = Goal.create(name = name, award = award, winterLicenseItem = true)
        // Progress is shown before the request and hidden again only if it fails.
        view?.setProgressVisible(true)
        tracker.track(AnalyticsEvent.Empty("add_goal_popup_save"))
        // The child is read when the save starts, so the goal goes to whichever child the
        // repository holds at that moment.
        val child = childrenUtils.child
        val signal = todoRepository.addGoalToChild(goal, child.childId)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.main())
            .subscribe(::onSaveSucceeded) {
                // The error path must hide the progress that was shown before the request, or the
                // spinner stays up.
                Logger2.error(it, "Failed to create goal")
                view?.setProgressVisible(false)
                view?.showError(resourceProvider.map(it))
            }
        // Registering the subscription lets it be disposed together with the presenter's other
        // work.
        addDisposable(signal)
    }

    fun onNextClicked() {
        tracker.track(AnalyticsEvent.Empty("add_goal_popup_2"))
        view?.showEmptyState()
    }

    fun onCreateAwardClicked() {
        tracker.track(AnalyticsEvent.Empty("add_goal_popup_3"))
        view?.showPaywall()
    }

    fun onSkipTodoClicked() {
        tracker.track(AnalyticsEvent.Empty("add_goal_popup_skip_todo"))
        view?.setProgressVisible(true)
        val child = childrenUtils.child
        val signal = todoRepository.deleteChildTasks(child.childId)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.main())
            .subscribe(::onSkipTodoSucceeded) {
                Logger2.error(it, "Failed to toggle todo")
                view?.setProgressVisible(false)
                view?.showError(resourceProvider.map(it))
            }
        addDisposable(signal)
    }

    /**
     * Logs the save success and then repeats the step-3 event that onCreateAwardClicked also
     * sends. Progress is left on because the view closes.
     */
    private fun onSaveSucceeded() {
        tracker.track(AnalyticsEvent.Empty("add_goal_popup_save_success"))
        tracker.track(AnalyticsEvent.Empty("add_goal_popup_3"))
        view?.close()
    }

    /**
     * Unlike a successful save, this path hides progress itself before navigating back.
     */
    private fun onSkipTodoSucceeded() {
        tracker.track(AnalyticsEvent.Empty("add_goal_popup_skip_todo_success"))
        view?.setProgressVisible(false)
        view?.navigateBack()
    }
}
