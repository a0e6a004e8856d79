package org.nordatra.uikit.tools

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells the height of the soft keyboard over the activity: the part of its window that the visible
 * frame leaves uncovered at the bottom. The listener hears each change; close stops listening.
 */
class SoftKeyboardHeightProvider(activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    interface OnHeightChangeListener {
        fun onHeightChanged(height: Int)
    }

    private val root: View = activity.window.decorView
    private var listener: OnHeightChangeListener? = null
    private var lastHeight = 0

    init {
        root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun setListener(listener: OnHeightChangeListener?) {
        this.listener = listener
    }

    override fun onGlobalLayout() {
        val frame = Rect()
        root.getWindowVisibleDisplayFrame(frame)
        val height = (root.height - frame.bottom).coerceAtLeast(0)
        if (height != lastHeight) {
            lastHeight = height
            listener?.onHeightChanged(height)
        }
    }

    fun close() {
        listener = null
        root.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
