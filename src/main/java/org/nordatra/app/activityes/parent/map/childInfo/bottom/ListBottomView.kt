/*
 * Fills the bottom bar of each row in the children list with the status, and always sets the
 * bottom click listener. When a warning is present, the status text is recolored red. If the child
 * has unread chat messages, the status icon shows a chat icon instead of the inherited one. While
 * a watch is connecting, a tap on the icon starts the flow that waits for the watch's location.
 */
package org.nordatra.app.activityes.parent.map.childInfo.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.map.childInfo.ChildStatus
import org.nordatra.app.classes.hasUnreadChatMessages
import org.nordatra.app.classes.isConnectingWatch
import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.model.Warning

class ListBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BottomView(context, attrs) {

    override val sourceForWarningClickAnalytics = "child_list"

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_child_info_bottom_list, this, true)
    }

    override fun setContent(child: Child, warning: Warning?, childStatus: ChildStatus) {
        super.setContent(child, warning, childStatus)
        setupBottomClickListener(childStatus, warning)
        // слегка кастомизируем внешний вид или текст
        if (warning != null) {
            // Runs after super.setContent, so the red replaces whatever color the base applied.
            setStatusTextColor(R.color.clear_red)
        }
    }

    override fun setupStatusIcon(status: ChildStatus) {
        // Unread chat takes priority over the status icon. With no unread chat, the base class
        // chooses the icon from the status.
        if (child.hasUnreadChatMessages) {
            val icon = ContextCompat.getDrawable(context, R.drawable.ic_children_list_chat_extended)
            statusIcon.setImageDrawable(icon)
        } else {
            super.setupStatusIcon(status)
        }
        // Checked apart from the icon choice, so a chat icon can still get the watch-connecting
        // tap.
        if (child.isConnectingWatch) {
            statusIcon.setOnClickListener {
                child?.let {
                    // A null childId is passed as an empty string.
                    waitWatchLocationStarter.start(context, it.childId.orEmpty())
                }
            }
        }
    }

    /**
     * Every warning shows the same alarm icon and red text, whatever its severity.
     */
    override fun getIconResIdForWarning(warning: Warning?) = R.drawable.ic_child_alarm
    override fun getTextColorForWarning(warning: Warning?) = R.color.clear_red
}
