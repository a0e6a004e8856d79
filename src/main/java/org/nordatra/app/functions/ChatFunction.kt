/*
 * A menu function that opens the parent chat for a child and is available without activation.
 * showFunction first records two analytics events. If the child has no parent name, it shows
 * ChatNameController and opens the chat only from its callback, after storing the entered name in
 * child.parentName. Otherwise it opens the chat at once. The trackers are injected lazily through
 * Koin, so they resolve on first use.
 */
package org.nordatra.app.functions

import android.content.Context
import android.text.TextUtils
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.activityes.functions.ChatParentActivity
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.ChatNameController

class ChatFunction : IFunction, KoinComponent {
    override val functionId = "FUNC_CHAT"
    override val isAvailableWithoutActivation = true

    private val tracker: AnalyticsTracker by inject()
    private val marketingAnalytics: MarketingAnalytics by inject()

    override fun showFunction(activity: Context, child: Child, referer: String) {
        tracker.track(AnalyticsEvent.Empty("open_function_chat"))
        marketingAnalytics.track(MarketingEvent.OpenFunction("open_chat"))
        // TextUtils.isEmpty is true for both null and zero length, so either case asks for a name
        // first.
        if (TextUtils.isEmpty(child.parentName)) {
            // The context must be a MasterActivity here, otherwise the cast throws
            // ClassCastException.
            val nameController = ChatNameController(activity as MasterActivity, child) { name ->
                child.parentName = name
                openChat(activity, child)
            }
            nameController.show()
        } else {
            openChat(activity, child)
        }
    }

    private fun openChat(context: Context, child: Child?) {
        if (child == null) return
        ChatParentActivity.show(context, child)
    }

    override fun getFunctionIcon(child: Child): Int = R.drawable.ic_menu_chat

    override fun getFunctionTitle(child: Child): Int = R.string.app_menu_chat
}
