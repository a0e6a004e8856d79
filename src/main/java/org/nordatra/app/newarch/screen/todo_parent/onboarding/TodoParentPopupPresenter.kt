package org.nordatra.app.newarch.screen.todo_parent.onboarding

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenUtils
import timber.log.Timber

class TodoParentPopupPresenter(
    dependency: BasePresenterDependency,
    private val todoRepository: TodoRepository,
    private val childrenUtils: ChildrenUtils
) : BasePresenter<TodoParentPopupContract.View>(dependency),
    TodoParentPopupContract.Presenter {

    /**
     * Cards in list order, each giving an image, a title, a description and a button label as
     * resource ids; the list is built once per presenter and handed whole to the view on every
     * attach.
     */
    private val items = listOf(
        PopupCard(
            R.drawable.a_todo_parent_card_1,
            R.string.todo_parent_popup_card_1_title,
            R.string.todo_parent_popup_card_1_description,
            R.string.next_generic
        ),
        PopupCard(
            R.drawable.a_todo_parent_card_2,
            R.string.todo_parent_popup_card_2_title,
            R.string.todo_parent_popup_card_2_description,
            R.string.parent_popup_create_award_button,
        ),
        PopupCard(
            R.drawable.a_todo_parent_card_3,
            R.string.todo_parent_popup_card_4_title,
            R.string.todo_parent_popup_card_4_description,
            R.string.parent_popup_finish_award_button,
        )
    )

    override fun attach(view: TodoParentPopupContract.View) {
        // The base attach runs first, then the view is reset to the first card, so attaching again
        // restarts the flow and tracks add_goal_popup_1 once more.
        super<BasePresenter>.attach(view)
        view.setItems(items)
        analytics.track(AnalyticsEvent.Empty("add_goal_popup_1"))
        view.showCard1()
    }

    override fun onClickNextCard1() {
        analytics.track(AnalyticsEvent.Empty("add_goal_popup_2"))
        // view is null once detached, so a late click changes no screen but is still tracked.
        view?.showCard2()
    }

    /**
     * The second card's button only opens the award creation screen; the goal itself is saved
     * later, when the view calls createGoal.
     */
    override fun onClickNextCard2() {
        analytics.track(AnalyticsEvent.Empty("add_goal_popup_3"))
        view?.showAwardCreateScreen()
    }

    override fun onClickSkip() {
        analytics.track(AnalyticsEvent.Empty("add_goal_popup_skip_todo"))
        // The progress indicator shown here is hidden again in both the success and the error
        // callback.
        view?.showCommonProgress(true)
        // The !! throws if the selected child has no id, before any request is built. Callbacks
        // are moved to the main thread because they touch the view.
        todoRepository.toggleTodoEnableState(childId = childrenUtils.getSelectedChild().childId!!)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                {
                    analytics.track(AnalyticsEvent.Empty("add_goal_popup_skip_todo_success"))
                    view?.showCommonProgress(false)
                    // Card 3 appears only after the toggle succeeds; on failure the user stays on
                    // the current card and sees an error message.
                    view?.showCard3()
                },
                { t ->
                    Timber.e(t, "Failed to toggle todo")
                    view?.showCommonProgress(false)
                    view?.showError(errorMessageProvider.getErrorMessage(t))
                }
            )
            .disposeOnCleared()
    }

    override fun createGoal(name: String, award: Int) {
        // name becomes the goal title and award its required points, for example an AwardItem
        // award value such as 5000; neither is checked here.
        val goal = Goal.create(
            title = name,
            requiredPoints = award
        )
        view?.showProgressCreateGoal(true)
        analytics.track(AnalyticsEvent.Empty("add_goal_popup_save"))
        todoRepository.addGoal(goal, childId = childrenUtils.getSelectedChild().childId!!)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                {
                    analytics.track(AnalyticsEvent.Empty("add_goal_popup_save_success"))
                    analytics.track(AnalyticsEvent.Empty("add_goal_popup_3"))
                    view?.showAwardFinishScreen()
                },
                { t ->
                    Timber.e(t, "Failed to create goal")
                    // On failure the goal form's progress is cleared and the throwable is passed
                    // to errorMessageProvider to get the text shown to the user.
                    view?.showProgressCreateGoal(false)
                    view?.showError(errorMessageProvider.getErrorMessage(t))
                }
            )
            .disposeOnCleared()
    }

}
