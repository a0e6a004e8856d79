/*
 * Drives the error screen. On attach it logs an analytics event and then has the view wire its
 * click listeners, so clicks can reach the close and support-chat handlers. For support chat it
 * first logs an open event naming this screen as the previous one, then asks the view to open the
 * FAQ under the LIVE_RECORD_ERROR screen name.
 */
package org.nordatra.app.newarch.screen.errorScreen

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.child.api.ChildProvider
import org.nordatra.support.api.SupportScreenName

class ErrorScreenPresenter(
    private val childProvider: ChildProvider,
    dependency: BasePresenterDependency,
) : BasePresenter<ErrorScreenContract.View>(dependency = dependency), ErrorScreenContract.Presenter {

    override fun attach(view: ErrorScreenContract.View) {
        super.attach(view)
        analytics.track(AnalyticsEvent.Empty("watch_settings_v2_add_contact_error_screen"))
        view.setOnClickListeners()
    }

    override fun closeDialogStack() {
        navigator?.closeDialogStack()
    }

    override fun onSupportChatClicked() {
        trackOpenChat()
        // childId is null when the child provider has no current child, and the call still goes
        // ahead.
        view?.openFaq(
            childId = childProvider.current?.childId,
            screenName = SupportScreenName.LIVE_RECORD_ERROR
        )
    }

    private fun trackOpenChat() {
        analytics.track(
            AnalyticsEvent.Map(
                "open_support_chat_list",
                mapOf("previousScreen" to "ErrorScreenFragment")
            )
        )
    }

}
