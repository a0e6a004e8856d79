/*
 * Opens a child's chat screen, but if the child has no parent name yet, it first shows a prompt.
 * It stores the entered name on the child before navigating.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatEntryPoint : ChatFeature, KoinComponent {
	private val navigator by inject<ChatOpener>()
	override val isEnabled: Boolean = true
	override val featureId: String = "FUNC_CHAT"

	override fun show(
		activity: Activity,
		child: Child,
		referrer: String,
		session: String?,
	) {
		// Null and empty names both take the prompt path, and the chat then opens only from the
		// prompt's callback.
		val needParentName = TextUtils.isEmpty(child.parentName)
		if (needParentName) {
			// The cast throws if the activity is not a MasterActivity.
			val controller = ParentNameController(activity as MasterActivity, child) { parentName ->
				child.parentName = parentName
				openChat(activity, child, referrer)
			}
			controller.show()
		} else {
			openChat(activity, child, referrer)
		}
	}

	/**
	 * Does nothing for a null child; otherwise passes its ID and the referrer to the injected
	 * opener.
	 */
	private fun openChat(context: Context, child: Child?, referrer: String) {
		if (child == null) return
		val childID: String = child.childId
		navigator.openChatWithChild(context, referrer, childID)
	}
}
