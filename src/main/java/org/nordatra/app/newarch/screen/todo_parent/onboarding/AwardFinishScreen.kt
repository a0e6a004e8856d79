/*
 * Shows the closing screen of the goal popup, whose close button runs a lambda supplied by the
 * host.
 */
package org.nordatra.app.newarch.screen.todo_parent.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.nordatra.app.R
import org.nordatra.uikit.components.AppTextView

internal class AwardFinishScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_todo_popup_parent_finish_goal, this)
    }

    /**
     * Each call replaces the previous listener, so only the latest callback runs.
     */
    fun setOnCloseClickListener(callback: () -> Unit) {
        findViewById<AppTextView>(R.id.closeButton).setOnClickListener {
            callback()
        }
    }
}
