/*
 * Contract between the child location sheet and its presenter. The presenter gets star ratings,
 * route clicks and share clicks. In return it tells the view to show the rating and address, a
 * rate or thank-you dialog, location correction, a subscription prompt, or the share popup.
 */
package org.nordatra.app.newarch.shareGeoChild.childGeoInfoBottomSheet

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.routes.data.model.AddressDto

interface ChildGeoInfoBottomSheetContract {

    interface View : MvpView {
        fun closeBottomSheet()

        fun showThankDialog()

        fun showRateDialog()

        fun askBuySubscription(rating: Int)

        fun showCorrectLocation(rating: Int)

        fun goToChildRoute()

        fun setAddress(addressDto: AddressDto?)

        fun showRating(rating: Int)

        fun openShareChildGeoPopUp()
    }

    interface Presenter : MvpPresenter<View> {
        fun onStarClicked(rating: Int)
        fun onChildRouteClicked()
        fun onShareBtnClicked()
    }
}
