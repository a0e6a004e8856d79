package unnamed

import org.nordatra.base.mvp.MvpView

/** The device selection screen as SelectDevicePresenter drives it. */
interface SelectDeviceView : MvpView {
    fun showPersonalisation()
    fun restartApp()
    fun showCode(result: CodeResult2.Code)
    fun updateBottomButtons(animate: Boolean)
    fun openWebView(url: String)
    fun onCodeRequested(isAnimation: Boolean)
    fun hideProgress()
    fun loadChildren()
    fun showErrorMessage(errorMessage: String)
    fun openStepConnection()
    fun openWatchConnection()
    fun openFamilyConnect()
    fun onFamilyConnectRequested()
    fun openOnboarding()
    fun resetToDeviceSelection(showPersonalisation: Boolean)
}
