/*
 * Screen contract for a family view, through which it shows dialogs, toasts and progress, sets a
 * retry action, opens a member's screen, or closes.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface FamilyView : MvpView {
    fun showActionDialog(stringId: Int, onClickCallback: () -> Unit)
    fun navigateToFamilyMember(routeToFamilyMemberInfo: Boolean, familyCode: String)
    fun showConfirmDialog(stringId: Int, onClickCallback: () -> Unit)
    fun showProgress()
    fun showErrorToast(stringId: Int)
    fun setRetryAction(action: (() -> Unit)?)
    fun showInfoToast(stringId: Int)
    fun dismissScreen()
}
