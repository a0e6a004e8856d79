/*
 * Draws a pinned copy of the current section header across the top of a RecyclerView whose adapter
 * is a TimelineAdapter. Each onDrawOver finds the header at or above the first visible row and
 * renders one reused header layout into a bitmap that is cached by header text. It shifts the
 * bitmap upward when the next header row reaches it, and it hides the matching in-list header text
 * so the two do not overlap. setAlpha fades the pinned copy only while no in-list copy is visible.
 * While alpha is below MAX_ALPHA, the last drawn bitmap and offset are replayed unchanged.
 */
package org.nordatra.routes.presentation.screen.timeline

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import java.lang.ref.WeakReference
import org.nordatra.routes.R
import org.nordatra.routes.presentation.screen.timeline.model.TimelineItem

class StickyHeaderDecoration : RecyclerView.ItemDecoration() {
    /**
     * Rendered header bitmaps keyed by header text; entries are only ever added, so each distinct
     * text is rendered once and then reused.
     */
    private val cacheBitmaps = HashMap<String, Bitmap>()
    /**
     * The in-list header text last set to alpha 0, kept so it can be shown again when the first
     * visible row has no header above it.
     */
    private var hidedTextView: WeakReference<TextView>? = null

    /**
     * Offset and bitmap from the last full draw, replayed while a fade is in progress.
     */
    private var previousDrawData: Pair<Float, Bitmap>? = null
    /**
     * Paint alpha supplied through setAlpha; MAX_ALPHA (255) is fully opaque, and any lower value
     * freezes the header at its last draw.
     */
    private var alpha: Int = MAX_ALPHA
    private val paint = Paint()
    /**
     * False when the in-list header is visible or no header applies; then setAlpha is refused and
     * the bitmap is drawn opaque.
     */
    private var enableFadeOut = true

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val previousDrawData =
            previousDrawData
        // During a fade the header is not recomputed, so it stays at its last offset and bitmap
        // even if the list scrolls.
        if (alpha != MAX_ALPHA && previousDrawData != null) {
            drawStickyHeader(
                c = c,
                stickyHeaderOffset = previousDrawData.first,
                stickyHeaderBitmap = previousDrawData.second
            )
            return
        }
        val childInContact = parent.getChildAt(0) ?: return
        val adapterPosition = parent.getChildAdapterPosition(childInContact)
        if (adapterPosition == NO_POSITION) return
        // The cast assumes the adapter is a TimelineAdapter; the nearest header at or before the
        // first visible position is used.
        val headerItem = (parent.adapter as TimelineAdapter).getHeaderForPosition(adapterPosition)

        // No header precedes the first row, so fading is turned off and any hidden header text is
        // made visible again; previousDrawData keeps its old value.
        if (headerItem == null) {
            enableFadeOut = false
            hidedTextView?.get()?.alpha = 1F
        } else {
            // Order matters: the bitmap step measures and lays out the view, which gives the
            // offset step the bottom edge it reads.
            val stickyHeaderView = getStickyHeaderView(parent)
            val stickyHeaderBitmap = getStickyHeaderBitmap(headerItem, stickyHeaderView, parent)
            val stickyHeaderOffset = getStickyHeaderOffset(stickyHeaderView, parent)
            // Fading is allowed only when no visible header row shows the same text as the pinned
            // one.
            enableFadeOut = !hideHeaderViewHolder(headerItem, parent)
            drawStickyHeader(
                c = c,
                stickyHeaderOffset = stickyHeaderOffset.toFloat(),
                stickyHeaderBitmap = stickyHeaderBitmap
            )
            // Stored only after a full draw, so a fade replays the header exactly as last
            // computed.
            this.previousDrawData = stickyHeaderOffset.toFloat() to stickyHeaderBitmap
        }
    }

    /**
     * Returns true when the alpha was stored, and false when fading is currently disabled.
     */
    fun setAlpha(alpha: Int): Boolean {
        if (enableFadeOut) {
            this.alpha = alpha
            return true
        }
        return false
    }

    /**
     * The header layout is inflated once per decoration and reused for every header text.
     */
    private var cashedStickyHeaderView: View? = null

    private
    fun getStickyHeaderView(parent: RecyclerView): View {
        return cashedStickyHeaderView ?: run {
            val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_timeline_header, parent, false)
            cashedStickyHeaderView = layout
            layout
        }
    }

    private fun getStickyHeaderBitmap(
        headerItem: TimelineItem.Header,
        stickyHeaderView: View,
        parent: RecyclerView
    ): Bitmap {
        // A cached bitmap is returned without touching the view, so the view keeps the text and
        // size it last received.
        val bitmap = cacheBitmaps[headerItem.text]
        if (bitmap != null) return bitmap

        stickyHeaderView.findViewById<TextView>(R.id.dateText).apply {
            text = headerItem.text
        }
        // Width is forced to the list width; height follows the layout's own height param,
        // measured against an unconstrained list height minus its vertical padding.
        stickyHeaderView.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED),
                parent.paddingTop + parent.paddingBottom,
                stickyHeaderView.layoutParams.height
            )
        )
        // Laid out at the origin so bottom equals measuredHeight, which getStickyHeaderOffset
        // reads; drawToBitmap also needs a laid-out view.
        stickyHeaderView.layout(
            0,
            0,
            stickyHeaderView.measuredWidth,
            stickyHeaderView.measuredHeight
        )

        return stickyHeaderView.drawToBitmap().also {
            cacheBitmaps[headerItem.text] = it
        }
    }

    /**
     * Only the first child spanning the pinned header's bottom edge decides the result; every
     * other case gives 0.
     */
    private fun getStickyHeaderOffset(stickyHeaderView: View, parent: RecyclerView): Int {
        val headerBottom = stickyHeaderView.bottom
        val adapter: TimelineAdapter = (parent.adapter as TimelineAdapter)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.top <= headerBottom && headerBottom < child.bottom) {
                val childAdapterPosition = parent.getChildAdapterPosition(child)
                if (childAdapterPosition != NO_POSITION && adapter.getItemViewType(
                        childAdapterPosition
                    ) == TimelineAdapter.Type.HEADER.ordinal
                ) {
                    // Pushes the pinned header up as the next header arrives: with a 48 px header
                    // and a header row whose top is at 30, the offset is 30 - 48 = -18.
                    return child.top - stickyHeaderView.measuredHeight
                } else {
                    return 0
                }
            }
        }
        return 0
    }

    private fun hideHeaderViewHolder(headerItem: TimelineItem.Header, parent: RecyclerView): Boolean {
        var flag = false
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Relies on header rows carrying the tag "Header"; a row whose text matches is set to
            // alpha 0, and every other header row is set back to 1.
            if (child.tag == "Header") {
                val view = child.findViewById<TextView>(R.id.dateText) ?: continue
                val alphaFl: Float
                if (view.text == headerItem.text) {
                    hidedTextView = WeakReference(view)
                    alphaFl = 0F
                    flag = true
                } else {
                    alphaFl = 1F
                }
                view.alpha = alphaFl
            }
        }
        return flag
    }

    private fun drawStickyHeader(c: Canvas, stickyHeaderOffset: Float, stickyHeaderBitmap: Bitmap) {
        // save and restore keep the translation from carrying into later drawing on the same
        // canvas.
        c.save()
        c.translate(0F, stickyHeaderOffset)
        // While fading is disabled the header is drawn opaque, whatever alpha was last stored.
        paint.alpha = if (enableFadeOut) {
            alpha
        } else {
            MAX_ALPHA
        }
        c.drawBitmap(stickyHeaderBitmap, 0F, 0F, paint)
        c.restore()
    }

    companion object {
        const val MIN_ALPHA = 0
        const val MAX_ALPHA = 255
    }
}
