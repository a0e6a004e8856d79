/*
 * Pins a view directly above whichever sibling uses FeedBehavior, following it until the view's
 * top would pass above topLimitView.
 */
package org.nordatra.feed.presentation.screen.feed.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

internal class AboveFeedBehavior(
    context: Context,
    private val topLimitView: View,
    attrs: AttributeSet? = null
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return (dependency.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is FeedBehavior
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // E.g. feed top 300, child height 100, limit top 150: 200 ≥ 150, so y becomes 200; past
        // the limit the child stays put and false is returned.
        val isTopLimitReached = dependency.top - child.measuredHeight >= topLimitView.top
        if (isTopLimitReached) {
            child.y = dependency.top - child.measuredHeight.toFloat()
        }
        return isTopLimitReached
    }
}
