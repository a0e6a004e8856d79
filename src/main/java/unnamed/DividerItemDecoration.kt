/*
 * Draws a divider drawable below each attached child of a RecyclerView, after the items are drawn
 * so it lies on top of them. The drawable is loaded once at construction and, for each child,
 * spans the parent's padded width at its intrinsic height.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R

class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    @SuppressLint("UseCompatLoadingForDrawables")
    private val divider: Drawable = context.resources.getDrawable(R.drawable.line_divider)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            val dividerTop = child.bottom + params.bottomMargin
            // Example: a child ending at 200 px with an 8 px bottom margin and a 2 px drawable
            // gets a divider from 208 to 210.
            val dividerBottom = dividerTop + divider.intrinsicHeight

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            divider.draw(c)
        }
    }
}
