package org.nordatra.app.separation.sos.presentation.main

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child

/** The SOS screen: the child who asked for help and where the child is. */
interface SosContract {

    interface View : MvpView {
        fun initUi(child: Child)

        fun setCurrentChildLocation(latitude: Double, longitude: Double)

        /** The child's location is not known. */
        fun setGapChildLocation()
    }

    interface Presenter : MvpPresenter<View> {
        fun onClickGoToMap()
    }
}
