package org.nordatra.app.activityes.childrenList.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import org.nordatra.map.view.MapContainer

/**
 * The map of a children list card: it holds the card's [MapContainer], which
 * [ChildrenListItemBackgroundView] centres on the child, and takes no touches, so the list
 * scrolls over it.
 */
class ChildrenListMapContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val mapContainer = MapContainer(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = true

    override fun onTouchEvent(event: MotionEvent?): Boolean = false
}
