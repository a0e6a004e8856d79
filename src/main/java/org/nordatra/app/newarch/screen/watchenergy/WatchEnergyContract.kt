package org.nordatra.app.newarch.screen.watchenergy

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * The watch's battery mode sheet: the presenter shows the modes with the current one, saves the one
 * the parent checks and closes; the view forwards the check and the save.
 */
interface WatchEnergyContract {

    interface View : MvpView {
        fun showData(items: List<EnergyItem>, selectedType: EnergyType)
        fun showProgress(show: Boolean)
        fun showError(message: String)
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onItemChecked(item: EnergyItem)
        fun onClickSave()
    }
}
