/*
 * Implements ChatStarter by opening ChatParentActivity for the child that ChildrenUtils reports as
 * selected, passing the optional initial message through unchanged.
 */
package org.nordatra.app.fragments.chat

import android.content.Context
import org.nordatra.app.activityes.functions.ChatParentActivity
import org.nordatra.chat_api.ChatStarter
import org.nordatra.family.parent.ChildrenUtils

class StubChatStarterImpl(private val childrenUtils: ChildrenUtils) : ChatStarter {
    override fun openChat(context: Context, initialMessage: String?) {
        val selectedChild = childrenUtils.getSelectedChild()
        ChatParentActivity.show(context, selectedChild, initialMessage)
    }
}
