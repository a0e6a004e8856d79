package org.nordatra.app.newarch.screen.watch.sosNumbers

import org.nordatra.app.newarch.base.list.interfaces.Item
import org.nordatra.app.newarch.screen.watch.sosNumbers.content.SosNumbersContactItem
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * The watch's SOS numbers: the centre number and the phone book's other contacts, of which the
 * parent checks the ones the watch calls in an emergency.
 */
interface WatchSosNumbersContract {

    interface View : MvpView {
        fun setClickListeners()
        fun setCenterPhone(number: String, name: String)
        fun attachItemsToAdapter(items: List<SosNumbersContactItem>)
        fun showAvailabilityInfo()
        fun setSosNumbersAvailabilityInfo()
        fun showProgress()
        fun hideProgress()
    }

    interface Presenter : MvpPresenter<View> {
        fun onClickNext(list: List<Item>?)
    }
}
