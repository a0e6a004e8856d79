/*
 * Lists what a pairing flow's view can be told to show, from progress, retry and permission
 * prompts to child- or parent-app pairing, results, toasts and closing.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface PairingView : MvpView {
    fun showProgress()
    fun hideLoading()
    fun showSettings()
    fun showRetry()
    fun showRecovery()
    fun hideView()
    fun showPermission()
    fun showAgreement()
    fun showChildAppPairing(code: CodeResult2.Code, childAppIconUrl: String, childAppName: String)
    fun showParentApp(childAppName: String, parentAppName: String)
    fun showSuccess()
    fun showError()
    fun showAccessDenied()
    fun showToast(text: String)
    fun close()
}
