/*
 * Applies each emitted value as the feed list's bottom padding, suspends until the list's next
 * pre-draw, then reports its measured height to the view model; emit simply calls
 * updateBottomPadding.
 */
package org.nordatra.feed.presentation.screen.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.FlowCollector
import unnamed.awaitPreDraw

internal class BottomPaddingCollector(private val fragment: FeedFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        updateBottomPadding(value)
    }

    suspend fun updateBottomPadding(bottomPadding: Int) {
        val listView: View? = fragment.feedBinding?.recyclerView
        if (listView != null) {
            listView.setPadding(listView.paddingLeft, listView.paddingTop, listView.paddingRight, bottomPadding)
        }
        // Wait for the list to be laid out with the new padding before reporting its height
        val recyclerView: RecyclerView? = fragment.feedBinding?.recyclerView
        if (recyclerView != null) {
            recyclerView.awaitPreDraw()
        }
        // The binding is read again after the suspension; if it is gone by then, 0 is reported.
        fragment.feedViewModel.onMeasuredHeightChanged(fragment.feedBinding?.recyclerView?.measuredHeight ?: 0)
    }
}
