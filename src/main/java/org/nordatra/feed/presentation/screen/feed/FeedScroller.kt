package org.nordatra.feed.presentation.screen.feed

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import unnamed.dpToPx

/** Scrolls the feed so that the target item's top stands dpOffset below the list's top. */
internal class FeedScroller(private val dpOffset: Int, context: Context) : LinearSmoothScroller(context) {

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        boxStart + dpToPx(dpOffset) - viewStart
}
