/*
 * View contract for a pairing screen. The presenter shows a pairing code or confirmation texts,
 * switches the loading and empty states, shows messages, and dismisses or closes the screen.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface ChildAppView : MvpView {
    fun showPairingCode(code: CodeResult2.Code, childAppIconUrl: String, childAppName: String)
    fun showChildAppConfirmation(childAppName: String, parentAppName: String, title: String, secondPoint: String, fourthPoint: String, buttonText: String)
    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    fun showMessage(text: String)
    fun dismiss()
    fun close()
}
