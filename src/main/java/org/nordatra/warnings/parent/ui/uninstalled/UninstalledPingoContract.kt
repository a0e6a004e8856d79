/*
 * Declares the two sides of the uninstalled warning screen. The view shows a reconnect code,
 * title, subtitle, progress and errors, and can share text, open a URL or close itself. The
 * presenter receives the screen's clicks and close events.
 */
package org.nordatra.warnings.parent.ui.uninstalled

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface UninstalledPingoContract {

    interface View : MvpView {

        fun showProgress(show: Boolean)

        fun close()

        fun showCode(code: String)

        fun displayTitle(text: String)

        fun displaySubtitle(text: String)

        fun openUrl(url: String)

        fun shareCodeLink(codeAndLink: String)

        fun showError(message: String)
    }

    interface Presenter : MvpPresenter<View> {

        fun onClickClose()

        fun onClickNegotiate()

        fun onSendLinkClicked()

        fun onCopyCodeClicked()

        fun onClosedByUser()

    }

}
