package org.nordatra.app.newarch.screen.todo_parent.encouragement

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Pairs the presenter and the view of the screen: the calls the view forwards and the state the presenter shows.
 */
interface EncouragementContract {

    interface Presenter : MvpPresenter<View> {
        fun plus()
        fun minus()
        fun onClickDoneButton()
        fun onClickClearButton()
        fun onInputText(text: String)
        fun onClickSuggest(text: String)
    }

    interface View : MvpView {
        fun showData(data: List<String>)
        fun showCountText(count: String)
        fun showProgress(isShown: Boolean)
        fun showError(message: String)
        fun close()
        fun onDoneEnabled(isEnabled: Boolean)
        fun onMinusEnabled(isEnabled: Boolean)
        fun onPlusEnabled(isEnabled: Boolean)
        fun onClearVisible(isVisible: Boolean)
        fun showText(text: String)
    }
}
