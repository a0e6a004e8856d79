package org.nordatra.app.newarch.screen.todo_parent.onboarding

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Pairs the presenter and the view of the screen: the calls the view forwards and the state the presenter shows.
 */
interface TodoParentPopupContract {

    interface Presenter : MvpPresenter<View> {
        fun onClickNextCard1()
        fun onClickNextCard2()
        fun onClickSkip()
        fun createGoal(name: String, award: Int)
    }

    interface View : MvpView {
        fun setItems(items: List<PopupCard>)
        fun showCard1()
        fun showCard2()
        fun showCard3()
        fun showAwardCreateScreen()
        fun showProgressCreateGoal(show: Boolean)
        fun showCommonProgress(show: Boolean)
        fun showError(message: String)
        fun showAwardFinishScreen()
        fun createNewGoal()
        fun createNewTask()
    }
}
