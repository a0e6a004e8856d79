/*
 * View model for a failed-paywall screen. Showing, hiding and retrying are each reported to
 * analytics with the product link data. A retry then emits a dismiss event and asks the router to
 * open the link's URL. The message flow starts with the configured website URL, and nothing in
 * this class changes it.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PaywallFailedViewModel(
    private val context: ProductLinkData,
    private val analytics: PaywallAnalytics,
    private val router: PaywallRouter,
    config: AppConfig
): BaseViewModel(), PaywallFailedContract {

    private val websiteUrlFlow = MutableStateFlow(config.websiteUrl())
    /**
     * This has no replay, so a retry made while nothing is collecting produces an event that no
     * one receives.
     */
    private val navigationEvents = MutableSharedFlow<Unit>()

    override fun show(){
        analytics.onDetach(context)
    }

    override fun hide(){
        analytics.onAttach(context)
    }

    override fun onRetry() {
        analytics.onRelease(context)
        viewModelScope.launch {
            // Notify observers first, then navigate to the website
            navigationEvents.emit(Unit)
            // This runs only after emit resumes, which is once current collectors have taken the
            // event.
            router.openWebsite(context.url)
        }
    }

    /**
     * This returns the mutable flow itself, so callers can also write to it.
     */
    override fun observeMessage(): MutableStateFlow<String> = websiteUrlFlow

    override fun observeDismiss(): MutableSharedFlow<Unit> = navigationEvents

}
