package org.nordatra.app.newarch.view.lists

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.uikit.extensions.dpToPx

/** The gap of SIZE pixels between the items of a horizontal list. */
class HorizontalItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = SIZE
    }

    companion object {
        // The 8 dp gap is a guess.
        val SIZE: Int = 8.dpToPx
    }
}
