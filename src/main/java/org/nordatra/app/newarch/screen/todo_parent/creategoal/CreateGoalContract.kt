package org.nordatra.app.newarch.screen.todo_parent.creategoal

import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.rewards.RewardUI
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Pairs the presenter and the view of the screen: the calls the view forwards and the state the presenter shows.
 */
interface CreateGoalContract {

    interface Presenter : MvpPresenter<View> {
        fun onClickClose()
        fun onClickSave(title: String, reward: Int)
        fun onClickDelete()
    }

    interface View : MvpView {
        fun showProgress(show: Boolean)
        fun setRewards(rewards: List<RewardUI>)
        fun setTitle(title: String)
        fun setIsEdit(isEdit: Boolean)
        fun showError(error: String)
    }
}
