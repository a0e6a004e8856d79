/*
 * Declares the MVP contract for connecting family members from the map: the View offers commands
 * to open, collapse and fill several bottom-sheet screens and to copy or share codes, and the
 * Presenter receives clicks, swipes and pairing events. Control runs from the view into Presenter
 * callbacks, which answer by calling View methods. Data crossing the boundary is limited to a
 * family code string, a ConnectResult.ConnectionCode and error text.
 */
package org.nordatra.app.activityes.secondParent.connectFromMap

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.ConnectResult

class ConnectFromMapMainContract {
    /**
     * Every method returns Unit, so the presenter drives the screen only through commands and
     * never reads state back from it.
     */
    interface View : MvpView {
        fun showScreenParent()
        fun showScreenChild()
        fun showAllView()
        fun showScreenConnectChild()
        fun backScreenMapMainFragment()
        fun showScreenChildSmartPhone()
        fun showLandingFamily()
        fun showConnectWatchDialog()

        fun collapseBottomSheetScreenChild()
        fun collapseBottomSheetScreenParent()
        fun collapseBottomSheetConnectChild()
        fun collapseBottomSheetScreenChildSmartPhone()
        fun collapseBottomSheetFamily()

        fun setFamilyCode(authCode: String)
        fun showCode(code: ConnectResult.ConnectionCode)

        fun copyChildCode()
        fun copyParentCode()
        fun sendLinkCodeParentWithDeeplink()
        fun sendLinkCodeChild()

        fun showError(text: String)
        fun setupMargins()
    }

    /**
     * Besides what MvpPresenter adds, every member here is a parameterless event with no return
     * value.
     */
    interface Presenter : MvpPresenter<View> {
        fun onShowFamilyLanding()
        fun onAddChildPhoneClicked()
        fun onAddParentClicked()
        fun onConnectPhoneClicked()
        fun onConnectWatchClicked()
        fun onBottomSheetLandingFamilySwiped()

        fun onShowAllView()
        fun onScreenConnectChildrenClicked()
        fun onBackMapMainFragment()

        fun onSendLinkScreenParentBtnClicked()
        fun onSendLinkScreenChildBtnClicked()

        fun onCloseScreenParentClicked()
        fun onBottomSheetScreenParentSwiped()

        fun onCloseScreenChildClicked()
        fun onBottomSheetScreenChildSwiped()
        fun onCloseScreenChildSmartPhoneClicked()
        fun onBottomSheetScreenChildSmartPhoneSwiped()

        fun onBottomSheetConnectChildSwiped()
        fun onCloseConnectChildClicked()

        fun onChildPaired()

        fun onCopyCodeChild()
        fun onCopyCodeParent()
        /**
         * Unlike its neighbours it is not named as an event; it returns nothing, and the View's
         * showCode and showError are the shown ways to hand back a code or a failure.
         */
        fun getCodeForChildConnect()
    }
}
