package unnamed

import android.content.Context
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.navigation.BackwardCompatibilityUtils

/**
 * Opens the chat with a child (ChatLauncher's opening under ChatOpener): the child is selected, and the
 * chat is screen 6 with the child's message arguments, as ChatLauncher opens it.
 */
class ChildChatStarter(
    private val childrenUtils: ChildRepository2,
    private val tracker: AnalyticsTracker,
) : ChatOpener {

    override fun openChatWithChild(
        context: Context,
        referrer: String,
        childId: String,
        initialMessage: String?,
        isFromProtectionLevel: Boolean
    ) {
        childrenUtils.setActiveChild(childId)
        openGeneralChat(context, referrer, initialMessage, isFromProtectionLevel)
    }

    override fun openGeneralChat(
        context: Context,
        referrer: String,
        initialMessage: String?,
        isFromProtectionLevel: Boolean
    ) {
        tracker.trackMap("open_function_chat", mapOf("ar" to referrer), true)
        val chatArgument = ChildMessageInfo(childrenUtils.getChild(), initialMessage, isFromProtectionLevel)
        BackwardCompatibilityUtils.showScreen(context, 6, chatArgument)
    }
}
