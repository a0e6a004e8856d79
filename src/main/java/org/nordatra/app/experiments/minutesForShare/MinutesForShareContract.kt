package org.nordatra.app.experiments.minutesForShare

import android.content.Context
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

class MinutesForShareContract {

    interface View : MvpView {
        /** Installed messenger packages, keyed by their place in the popup (0, 1, 2...). */
        fun setApps(apps: Map<Int, String>)
    }

    interface Presenter : MvpPresenter<View> {
        fun onClosePopup()
        fun onAppShareClicked(packageId: String, context: Context)
        fun onButtonShareClicked(context: Context)
    }
}
