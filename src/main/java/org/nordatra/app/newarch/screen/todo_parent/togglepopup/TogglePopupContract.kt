package org.nordatra.app.newarch.screen.todo_parent.togglepopup

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Pairs the presenter and the view of the screen: the calls the view forwards and the state the presenter shows.
 */
interface TogglePopupContract {

    interface Presenter : MvpPresenter<View> {
        fun disableTodo(isChecked: Boolean)
        fun toggleAutoTask(isChecked: Boolean)
        fun onBackPressed()
    }

    interface View : MvpView {
        fun showProgress(isShown: Boolean)
        fun checkedAutoTaskSwitch(isChecked: Boolean)
        fun checkedDisableSwitch(isChecked: Boolean)
        fun showAutoTaskSettings(isShown: Boolean)
        fun showError(message: String)
        fun closeWithTodoToggle()
        fun closeWithRefresh()
    }
}
