/*
 * Adds an 8 dp bottom offset, converted to pixels through the view's context, under every row
 * except the last; with no adapter attached no offset is set.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.hnau.androidutils.context_getters.dp_px.dpToPxInt

class TasksItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.adapter == null || parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) return
        outRect.bottom = view.context.dpToPxInt(BOTTOM_MARGIN)
    }

    companion object {
        private const val BOTTOM_MARGIN = 8
    }
}
