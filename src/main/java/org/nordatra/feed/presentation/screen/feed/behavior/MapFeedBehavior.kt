/*
 * Moves a CoordinatorLayout child to the vertical middle of the space above a sibling that uses
 * FeedBehavior, once that sibling shows less than its minimum height.
 */
package org.nordatra.feed.presentation.screen.feed.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class MapFeedBehavior(
    context: Context,
    attrs: AttributeSet? = null,
) : CoordinatorLayout.Behavior<View>(context, attrs) {
    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View,
    ): Boolean {
        val layoutParams = dependency.layoutParams as? CoordinatorLayout.LayoutParams
        // Views without CoordinatorLayout.LayoutParams give null here, so they never count as
        // dependencies.
        return layoutParams?.behavior is FeedBehavior
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View,
    ): Boolean {
        val layoutParams = dependency.layoutParams as? CoordinatorLayout.LayoutParams
        val feedBehavior = layoutParams?.behavior as? FeedBehavior
        if (feedBehavior != null) {
            // This is the height from the sibling's top to the parent's bottom, less the inset.
            // For example, a parent of 2000, a top of 1500 and an inset of 100 give 400. With a
            // minimum of 500, a 300-tall child is placed at y 600. Otherwise y keeps its last
            // value.
            val difference = parent.measuredHeight - dependency.top - feedBehavior.getBottomInset()
            if (difference < feedBehavior.getMinVisibleHeight()) {
                // Centre the child vertically in the space above the feed
                child.y = (dependency.top - child.measuredHeight) / 2f
            }
        }
        return true
    }
}
