package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of [color], [height] pixels tall, under each row that the predicate picks (every row but the
 * last when none is set).
 */
class ItemDividerDecoration(@ColorInt color: Int, private val height: Int) : RecyclerView.ItemDecoration() {

    fun interface Predicate {
        fun test(position: Int): Boolean
    }

    private val paint = Paint().apply { this.color = color }
    private var predicate: Predicate? = null

    fun setPredicate(predicate: Predicate?) {
        this.predicate = predicate
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val draw = predicate?.test(position) ?: (position < state.itemCount - 1)
            if (!draw) continue
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
        }
    }
}
