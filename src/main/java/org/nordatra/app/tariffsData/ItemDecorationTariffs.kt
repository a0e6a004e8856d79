package org.nordatra.app.tariffsData

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.uikit.extensions.dpToPx

/**
 * The gap between the tariff cards of a pager: each card but the last keeps a space on its end side (the left in a
 * right-to-left layout).
 */
class ItemDecorationTariffs(private val isRtl: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION || position == count - 1) return
        if (isRtl) outRect.left = GAP.dpToPx else outRect.right = GAP.dpToPx
    }

    private companion object {
        const val GAP = 8
    }
}
