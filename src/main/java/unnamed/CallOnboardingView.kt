package unnamed

import org.nordatra.base.mvp.MvpView

/** The sheet that asks for the child's phone number before the parent can call it (dialog 17). */
interface CallOnboardingView : MvpView {
    /** Gets the number: the contacts permission, then the contact picker. */
    fun onPermissionClick()

    fun showAlert(title: Int, message: Int)
}
