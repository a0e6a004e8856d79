/*
 * Lets the user swipe ParentTasksAdapter rows left to delete them, painting a background and a
 * trash icon in the gap the row leaves. The SimpleCallback arguments allow no drag and only
 * leftward swipes; getMovementFlags drops even that for completed rows, and onSwiped hands the
 * row's adapter position to deleteTask. Both drawables are fetched through the Koin-injected
 * ResourceWrapper while the object is built, so Koin must be started first.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.base.utils.ResourceWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs

class SwipeToDeleteCallback(
    private val tasksAdapter: ParentTasksAdapter
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT), KoinComponent {

    private val resourceWrapper: ResourceWrapper by inject()

    private val icon: Drawable? = resourceWrapper.getDrawable(R.drawable.ic_white_trash)
    private val background: Drawable? = resourceWrapper.getDrawable(R.drawable.swipe_to_remove_item_background)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        tasksAdapter.deleteTask(position)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.adapterPosition
        // completed tasks can't be swiped away
        return if (tasksAdapter.isSelectedTaskCompleted(position)) {
            // Completed rows get no swipe direction, so they can't be swiped away. No drag flag
            // is passed either.
            makeMovementFlags(0, 0)
        } else {
            super.getMovementFlags(recyclerView, viewHolder)
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView

        if (dX < 0) {
            // Only a leftward swipe gives negative dX. Example: with right at 1000 and dX -300 the
            // bounds run from 750 to 1000, leaving a backgroundMargin gap of 50 px beside the
            // moving row.
            background?.setBounds(itemView.right + dX.toInt() + backgroundMargin, itemView.top, itemView.right, itemView.bottom)
            background?.draw(c)

            icon?.let {
                // The icon is centred vertically and inset from the right edge by that same
                // margin: a row height of 200 and an icon of 48 give a margin of 76, a top offset
                // of 76 and a left edge at right minus 124.
                val iconMargin = (itemView.height - it.intrinsicHeight) / 2
                val iconTop = itemView.top + (itemView.height - it.intrinsicHeight) / 2
                val iconBottom = iconTop + it.intrinsicHeight
                val iconLeft = itemView.right - iconMargin - it.intrinsicWidth
                val iconRight = itemView.right - iconMargin
                it.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                // With a 48 px icon, it appears only once the row has moved more than 120 px.
                if (abs(dX) > 2.5 * it.intrinsicWidth) {
                    it.draw(c)
                }
            }
        }
    }

    companion object {
        private const val backgroundMargin = 50
    }
}
