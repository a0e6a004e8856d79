/*
 * Contract for the share sheet: a share click should give the view a URL for its share dialog, and
 * a dismissed dialog reopens the geo dialog.
 */
package org.nordatra.app.newarch.shareGeoChild.shareChildGeoBottomSheet

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface ShareChildGeoBottomSheetContract {

    interface View : MvpView {
        fun showShareDialog(url: String)
        fun openGeoDialog()
    }

    interface Presenter : MvpPresenter<View> {
        fun onClickedButtonShare()
        fun onDismissedDialog()
    }
}
