/*
 * Draws a pinned section header over the top of a feed list by rendering the header row layout
 * into a bitmap and painting it in onDrawOver. A full pass finds the header before the first
 * visible row and takes its bitmap, built once per header text. It shifts the bitmap up when the
 * next header row pushes against it, and hides the matching in-list header text so only one copy
 * shows. The last offset and bitmap are kept so that, while a caller fades the header through
 * setHeaderAlpha, the same frame is repainted instead of recomputed. reset returns to full
 * opacity.
 */
package org.nordatra.feed.presentation.screen.feed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import java.util.HashMap
import org.nordatra.feed.R
import unnamed.FeedItem
import androidx.core.view.drawToBitmap

internal class StickyHeaderDecoration : RecyclerView.ItemDecoration() {

    /**
     * Keyed by header text, so headers with equal text share one bitmap.
     */
    private val bitmapCache = HashMap<String, Bitmap>()
    private val paint = Paint()

    /**
     * Held weakly so a recycled row's TextView is not kept alive; used to make that text visible
     * again when no header applies.
     */
    private var headerTextRef: WeakReference<TextView>? = null
    /**
     * One inflated header view, reused for every measurement and snapshot.
     */
    private var headerView: View? = null

    /**
     * Offset and bitmap of the last full pass, replayed while a fade runs.
     */
    private var stickyFrame: Pair<Float, Bitmap>? = null

    private var headerAlpha = 255
    private var drawEnabled = true

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val stickyFrame = stickyFrame
        // Any alpha other than 255 means a fade is in progress, so the last frame is reused
        // without relayout; with no frame yet, a full pass runs instead.
        if (stickyFrame != null && headerAlpha != 255) {
            val alpha = if (drawEnabled) headerAlpha else 255
            drawHeader(c, stickyFrame.first, alpha, stickyFrame.second)
        } else {
            drawStickyHeader(c, parent)
        }
    }

    private fun drawStickyHeader(c: Canvas, parent: RecyclerView) {
        val topChild = parent.getChildAt(0) ?: return

        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }

        val feedAdapter = parent.adapter as FeedAdapter

        val headerItem = feedAdapter.findHeaderBefore(topChildPosition)

        // No header precedes the top row, so nothing is drawn and the previously hidden in-list
        // text is shown again.
        if (headerItem == null) {
            drawEnabled = false
            headerTextRef?.get()?.alpha = 1f
            return
        }

        val headerView = getHeaderView(parent)
        val headerBitmap = getHeaderBitmap(headerItem, headerView, parent)

        val offset = getPushOffset(headerView, parent)

        // While the in-list copy of the same header is on screen, drawing is marked disabled and
        // the bitmap is drawn opaque, and setHeaderAlpha stops taking values.
        drawEnabled = !updateHeaderVisibility(headerItem, parent)

        val alpha = if (drawEnabled) headerAlpha else 255
        drawHeader(c, offset.toFloat(), alpha, headerBitmap)
        stickyFrame = Pair(offset.toFloat(), headerBitmap)
    }

    private fun getHeaderView(parent: ViewGroup): View {
        if (headerView == null) {
            val layoutInflater = LayoutInflater.from(parent.context)
            headerView = layoutInflater.inflate(R.layout.item_feed_header, parent, false)
        }
        return headerView!!
    }

    private fun getHeaderBitmap(header: FeedItem.Header, headerView: View, parent: ViewGroup): Bitmap {
        var headerBitmap = bitmapCache[header.text]
        if (headerBitmap == null) {
            val headerText = headerView.findViewById<TextView>(R.id.dateText)
            headerText.text = header.text

            // Width matches the list exactly; height follows the layout's own height param, less
            // the list's vertical padding, with no upper bound.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightMeasureSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED),
                parent.paddingTop + parent.paddingBottom,
                headerView.layoutParams.height
            )

            headerView.measure(widthMeasureSpec, heightMeasureSpec)
            // Laid out at the origin, so headerView.bottom equals its measured height, which
            // getPushOffset treats as the pinned header's bottom edge.
            headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)

            headerBitmap = headerView.drawToBitmap(Bitmap.Config.ARGB_8888)
            bitmapCache[header.text] = headerBitmap
        }
        return headerBitmap
    }

    private fun getPushOffset(headerView: View, parent: RecyclerView): Int {
        val adapter = parent.adapter as FeedAdapter

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Finds the row spanning the pinned header's bottom edge. If it is a header row, the
            // result is its top minus the header height, e.g. height 40 and row top 25 gives -15,
            // sliding the pinned header up; otherwise 0.
            if (child.top <= headerView.bottom && headerView.bottom < child.bottom) {
                val childPosition = parent.getChildAdapterPosition(child)
                val childIsHeader = childPosition != RecyclerView.NO_POSITION &&
                    adapter.getItemViewType(childPosition) == FeedAdapter.ItemType.HEADER.ordinal
                return if (childIsHeader) child.top - headerView.measuredHeight else 0
            }
        }
        return 0
    }

    private fun drawHeader(c: Canvas, offset: Float, alpha: Int, headerBitmap: Bitmap) {
        c.save()
        c.translate(0f, offset)
        paint.alpha = alpha
        c.drawBitmap(headerBitmap, 0f, 0f, paint)
        c.restore()
    }

    /**
     * Returns false and ignores the value while the in-list header copy is visible.
     */
    fun setHeaderAlpha(alpha: Int): Boolean {
        if (drawEnabled) {
            headerAlpha = alpha
        }
        return drawEnabled
    }

    fun reset() {
        headerAlpha = 255
        drawEnabled = true
    }

    private fun updateHeaderVisibility(header: FeedItem.Header, parent: ViewGroup): Boolean {
        var fakeHeaderVisible = false
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Only rows tagged "Header" are checked; the one with matching text is hidden because
            // the pinned copy stands in for it, the others are made visible.
            if (child.tag == "Header") {
                val textView = child.findViewById<TextView>(R.id.dateText)

                if (textView != null) {
                    if (textView.text == header.text) {
                        headerTextRef = WeakReference(textView)
                        fakeHeaderVisible = true
                        textView.alpha = 0f
                    } else {
                        textView.alpha = 1f
                    }
                }
            }
        }
        return fakeHeaderVisible
    }

    companion object
}
