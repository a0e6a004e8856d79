/*
 * Lets a task list remove rows by swiping left. getMovementFlags allows the swipe only where the
 * adapter says a row can be removed, and onSwiped removes the row at the holder's adapter
 * position. While the row slides, onChildDraw paints a background strip and a trash icon in the
 * gap it leaves. Both drawables are read from the injected TaskViewModel when the callback is
 * built.
 */
package unnamed

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs

class SwipeToRemoveCallbackKt(private val tasksAdapter: TasksAdapter) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT), KoinComponent {

    /**
     * Accepts every move without changing the adapter's data.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        tasksAdapter.removeAt(position)
    }

    private val viewModel: TaskViewModel by inject()
    /**
     * Reading viewModel here resolves it through Koin during construction, so Koin must already
     * provide TaskViewModel before this callback is created.
     */
    private val trashIcon = viewModel.getDrawable(R.drawable.ic_white_trash)
    private val swipeBackground = viewModel.getDrawable(R.drawable.swipe_to_remove_item_background)

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val position = viewHolder.adapterPosition
        // Items the adapter can't remove get no swipe direction
        return if (tasksAdapter.canRemove(position)) {
            // The constructor's flags: no drag directions, swipe LEFT only.
            super.getMovementFlags(recyclerView, viewHolder)
        } else {
            // Drag direction UP with swipe flags 0, so this row cannot be swiped.
            makeMovementFlags(ItemTouchHelper.UP, 0)
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(
            c,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )

        val item = viewHolder.itemView

        // Only a left swipe has negative dX, so nothing extra is drawn for other offsets.
        if (dX < 0) {
            // The strip starts 50 px right of the gap's left edge; e.g. right 1080 and dX -300
            // give left 830, a strip 250 wide, and while abs(dX) is 50 or less it is empty.
            swipeBackground?.setBounds(
                item.right + dX.toInt() + 50,
                item.top,
                item.right,
                item.bottom
            )
            swipeBackground?.draw(c)

            trashIcon?.let {
                // The vertical centering gap is reused as the right margin; e.g. row height 120
                // and icon 48 give margin 36, so the icon spans right-84 to right-36.
                val marginVertical = (item.height - it.intrinsicHeight) / 2
                val top = item.top + (item.height - it.intrinsicHeight) / 2
                val bottom = top + it.intrinsicHeight
                val left = item.right - marginVertical - it.intrinsicWidth
                val right = item.right - marginVertical
                it.setBounds(left, top, right, bottom)
                // The icon appears only once the swipe passes 2.5 icon widths, e.g. 120 px for a
                // 48 px icon.
                if (abs(dX) > it.intrinsicWidth * 2.5)
                    it.draw(c)
            }
        }
    }

    companion object
}
