/*
 * Adds 24dp side insets to every list item and a 16dp gap above each one. The add-more footer is
 * the exception. When all items are laid out at once, the footer's top offset grows so the footer
 * sits at the bottom of the visible area below the toolbar. Otherwise it keeps the plain 16dp gap.
 * Children that have not been measured yet are measured on demand.
 */
package org.nordatra.app.activityes.childrenList.list

import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import kotlin.ranges.coerceAtLeast
import org.nordatra.uikit.extensions.dpToPx

/**
 * Отвечает за добавление в [RecyclerView] отступов между элементами списка.
 */
class ChildrenListDecorator(
    private val toolbarHeightPx: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        child: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(child)
        // Views that are being removed or are not yet bound report a negative position, so they
        // get no offsets.
        if (position < 0) {
            return
        }

        // The adapter is expected to be a ChildrenAdapter, and its view type ordinal is what
        // identifies the footer.
        val itemType = (parent.adapter as ChildrenAdapter).getItemViewType(position)

        val isFooter = itemType == ChildrenAdapter.ItemType.ADD_MORE.ordinal

        val topMargin = if (isFooter) {
            calculateFooterTopMargin(parent)
        } else {
            DEFAULT_TOP_MARGIN
        }

        val bottomMargin = if (isFooter) {
            FOOTER_BOTTOM_MARGIN
        } else {
            0
        }

        outRect.set(
            HORIZONTAL_MARGIN,
            topMargin,
            HORIZONTAL_MARGIN,
            bottomMargin,
        )
    }

    private fun calculateFooterTopMargin(
        parent: RecyclerView,
    ): Int {
        val itemCount = parent.adapter?.itemCount ?: 0
        val staticItemCount = (itemCount - 1).coerceAtLeast(0)
        val screenHeight = parent.height -
                parent.paddingTop -
                parent.paddingBottom -
                toolbarHeightPx

        // If some items are not attached as child views, their heights are unknown, so the footer
        // falls back to the default gap.
        return if (parent.childCount != itemCount) {
            DEFAULT_TOP_MARGIN
        } else {
            // Example in dp: 700 available, child heights 100, 200 and a 50 footer, two static
            // items: 700 - 16 - 350 - 32 = 302. The footer's top offset fills exactly the leftover
            // space, and the result never drops below 16dp.
            screenHeight -
                    FOOTER_BOTTOM_MARGIN -
                    parent.children.fold(0) { height, child ->
                        height + getChildHeight(parent, child)
                    } -
                    (staticItemCount * DEFAULT_TOP_MARGIN)
        }.coerceAtLeast(DEFAULT_TOP_MARGIN)
    }

    private fun getChildHeight(parent: RecyclerView, child: View): Int {
        // A child that has not been measured yet is measured at the parent's content width with an
        // unspecified height. If that still gives 0, 40dp is used instead.
        return if (child.measuredHeight > 0) {
            child.measuredHeight
        } else {
            val childWidthSpec =
                View.MeasureSpec.makeMeasureSpec(
                    parent.width - parent.paddingLeft - parent.paddingRight,
                    View.MeasureSpec.EXACTLY
                )
            child.measure(childWidthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

            if (child.measuredHeight == 0) {
                DEFAULT_FOOTER_TOP_MARGIN
            } else {
                child.measuredHeight
            }
        }
    }

    companion object {
        /** Отступ между элементами списка. */
        private val DEFAULT_TOP_MARGIN = 16.dpToPx

        /** Горизонтальный отступ элементов. */
        private val HORIZONTAL_MARGIN = 24.dpToPx

        // Отступ от кнопки до нижней границы списка
        private val FOOTER_BOTTOM_MARGIN = 16.dpToPx

        // Высота элемента, которую нужно использовать, если её не удалось измерить.
        private val DEFAULT_FOOTER_TOP_MARGIN = 40.dpToPx
    }
}
