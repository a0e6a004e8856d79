/*
 * Presents the live-record error screen. Attaching a view logs a screen-shown analytics event and
 * shows the error content. showLiveRecordError logs a support-chat event and then asks the view to
 * show a warning. Because the view may be null, the warning is skipped when no view is attached.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent

class LiveRecordErrorPresenter(
    private val childProvider: ItemTree,
    dependency: Dependency
) : BasePresenter<LiveRecordErrorView>(dependency) {

    override fun attachView(view: LiveRecordErrorView) {
        super.attachView(view)
        tracker.track(AnalyticsEvent.Empty("watch_settings_v2_add_contact_error_screen"))
        view.showErrorContent()
    }

    fun showLiveRecordError() {
        trackSupportChatOpened()

        view?.run {
            showWarning(
                warningButtons = childProvider.root.root,
                reason = WarningReason.LIVE_RECORD_ERROR
            )
        }
    }

    private fun trackSupportChatOpened() {
        val event = AnalyticsEvent.Map(
            eventName = "open_support_chat_list",
            params = mapOf("previousScreen" to "ErrorScreenFragment")
        )

        tracker.track(event)
    }
}
