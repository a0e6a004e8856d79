/*
 * Pairs the presenter's two click callbacks with the view operations it may call back: open a web
 * page or the support FAQ, put the child app's name into the title, and close.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.forbiddenByChild

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.support.api.SupportScreenName

internal interface ForbiddenByChildContract {

    interface Presenter: MvpPresenter<View> {

        fun onQuestionClicked()

        fun onGetHelpClicked()
    }

    interface View: MvpView{

        fun openWebPage(url: String)

        fun setChildAppName(name: String)

        fun openFaq(childId: String?, screenName: SupportScreenName)

        fun close()
    }
}
