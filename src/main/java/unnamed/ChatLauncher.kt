/*
 * Opens the chat screen for a child, optionally selecting that child first. openChatWithChild
 * selects the child by id and hands over to openGeneralChat, which logs an analytics event, reads
 * the currently selected child and builds the chat argument. When that child has no parent name, a
 * name prompt is shown on a MasterActivity first, and the chat opens only after a name is entered.
 * Otherwise the chat opens at once.
 */
package unnamed

import android.content.Context
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child

class ChatLauncher(
    private val childrenUtils: ChildRepository2,
    private val tracker: AnalyticsTracker2,
    private val navigatorHolder: NavigatorHolder
) : ChatOpener {

    override fun openChatWithChild(
        context: Context,
        referrer: String,
        childId: String,
        initialMessage: String?,
        isFromProtectionLevel: Boolean
    ) {
        // Must run before openGeneralChat, because that method reads the selected child through
        // getChild rather than taking the id.
        childrenUtils.selectChild(childId)
        openGeneralChat(context, referrer, initialMessage, isFromProtectionLevel)
    }

    override fun openGeneralChat(
        context: Context,
        referrer: String,
        initialMessage: String?,
        isFromProtectionLevel: Boolean
    ) {
        tracker.sendEvent("open_function_chat", mapOf("ar" to referrer))
        val child: Child = childrenUtils.getChild()
        val chatArgument = ChildMessageInfo(child, initialMessage, isFromProtectionLevel)
        chatArgument.setTransactionType(TransactionType.ADD)
        val animationBuilder = ScreenAnimation.ScreenAnimationBuilder().endGravityOptions()
        // A null or blank name shows the prompt. If no navigator is held, or the activity is not a
        // MasterActivity, no chat opens on this path.
        if (child.parentName.isNullOrBlank()) {
            // Ask for the parent's name first, then open the chat
            navigatorHolder.getNavigator()?.navigate { activity ->
                if (activity is MasterActivity) {
                    ParentNameController(activity, child) { name ->
                        child.parentName = name
                        showChatScreen(chatArgument, animationBuilder)
                    }.show()
                }
            }
        } else {
            showChatScreen(chatArgument, animationBuilder)
        }
    }

    private fun showChatScreen(chatArgument: ChildMessageInfo, animationBuilder: ScreenAnimation) {
        // Does nothing when the holder has no navigator.
        navigatorHolder.getNavigator()?.openScreenWithAnimation(
            6,
            chatArgument,
            animationBuilder,
        )
    }
}
