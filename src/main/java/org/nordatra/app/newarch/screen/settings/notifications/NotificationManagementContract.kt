package org.nordatra.app.newarch.screen.settings.notifications

import org.nordatra.base.mvp.MvpView

interface NotificationManagementContract {
    interface Presenter {
        fun onClickBack()
    }

    interface View : MvpView {
        /** Opens the notification settings page of the website. */
        fun showUrl(url: String)
    }
}
