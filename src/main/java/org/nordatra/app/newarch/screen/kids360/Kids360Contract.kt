package org.nordatra.app.newarch.screen.kids360

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * The Kids360 popup that the parent screen shows once for a parent with a Kids360 offer.
 */
interface Kids360Contract {

    interface View : MvpView {
        /** Offers the offer's link to the apps that share text. */
        fun share(url: String)
    }

    interface Presenter : MvpPresenter<View> {
        /** The experiment's option, which picks the popup's slide. */
        fun getExperimentOption(): Int
        fun onClickShare()
        fun onClickNext(position: Int)
        fun onPageSelected(position: Int)
    }
}
