/*
 * Layout that forwards taps on its backward and forward child views to a single
 * HistoryNavigationListener. Click handlers are wired in onFinishInflate, so the children with ids
 * history_backward and history_forward must come from inflated XML. A missing child is skipped
 * without error, and taps before a listener is set do nothing.
 */
package org.nordatra.app.newarch.view.userpathhistory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import org.nordatra.app.R
import unnamed.HistoryNavigationListener

class HistoryBackwardForwardButtons @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: HistoryNavigationListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.history_backward)?.setOnClickListener(::onBackClick)
        findViewById<View>(R.id.history_forward)?.setOnClickListener(::onForwardClick)
    }

    /**
     * Set navigation callback
     */
    fun setOnClickControlsListener(listener: HistoryNavigationListener) {
        // Replaces any earlier listener, since only one is held.
        this.listener = listener
    }

    private fun onBackClick(v: View) {
        listener?.onBackward()
    }

    private fun onForwardClick(v: View) {
        listener?.onForward()
    }
}
