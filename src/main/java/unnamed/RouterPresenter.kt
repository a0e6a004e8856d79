/*
 * A ViewModel that reports the screen being shown and hidden to analytics, tagged with the
 * context's source. It also turns feedback events into router navigation.
 */
package unnamed

import androidx.lifecycle.ViewModel

class RouterPresenter(
    private val context: ScreenContext,
    private val router: Router,
    private val analytics: CheckPhoneAnalytics,
) : ViewModel() {
    fun onScreenShown() {
        analytics.trackScreenShown(context.source)
    }

    fun onScreenHidden() {
        analytics.trackScreenHidden(context.source)
    }

    /**
     * Back and Close both go back; only ContactUs is tracked before the contact screen opens.
     */
    fun handleEvent(event: FeedbackEvent): Unit? =
        when (event) {
            FeedbackEvent.Back -> router.back()
            FeedbackEvent.Close -> router.back()
            FeedbackEvent.ContactUs -> {
                analytics.trackContactUsClick(context.source)
                router.openContactUs()
            }
        }
}
