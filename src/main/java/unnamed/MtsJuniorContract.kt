package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The MTS Junior web page screen: the page to show, its loading state and what the page asks for. */
interface MtsJuniorContract {
    fun getUrl(): MutableStateFlow<String>
    fun getLoading(): MutableStateFlow<Boolean>
    fun onBackPressed()
    fun onResume()
    fun showProgress()
    fun hideProgress()
    fun handleDeepLink(link: String)
    fun onContinueClicked()
    fun onRetry()
}
