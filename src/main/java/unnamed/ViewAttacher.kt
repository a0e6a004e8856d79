package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Puts a video surface into a call screen's frame, filling it; a surface still held by another frame
 * leaves that frame first.
 */
object ViewAttacher {
    fun attach(container: FrameLayout, view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}

fun FrameLayout.attach(view: View) = ViewAttacher.attach(this, view)
