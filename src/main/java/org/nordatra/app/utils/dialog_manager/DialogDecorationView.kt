/*
 * Wraps a content view in a dialog card: a drop shadow with a rounded white background over it,
 * and the content centered inside. The shadow drawer and the white fill share one rounded shape,
 * built from bounds produced from the content view. Measuring reserves the shadow insets around
 * the content, and layout centers the content in the space that is left. Clicks on the content are
 * consumed, so they do not reach DialogManagerView's touch handler, which closes the dialog on a
 * tap.
 */
package org.nordatra.app.utils.dialog_manager

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import org.nordatra.app.R
import org.nordatra.base.utils.ext.ViewUtils

import ru.hnau.androidutils.context_getters.ColorGetter
import ru.hnau.androidutils.context_getters.dp_px.DpPxGetter
import ru.hnau.androidutils.context_getters.dp_px.dp8
import ru.hnau.androidutils.ui.canvas_shape.RoundCornersRectCanvasShape
import ru.hnau.androidutils.ui.drawer.shadow.drawer.ShadowDrawer
import ru.hnau.androidutils.ui.drawer.shadow.info.ShadowInfo
import ru.hnau.androidutils.ui.view.utils.getMaxMeasurement
import ru.hnau.androidutils.ui.view.utils.makeMeasureSpec

class DialogDecorationView(
    private val contentView: View
) : ViewGroup(contentView.context) {

    companion object {
        private val SHADOW_INFO =
            ShadowInfo(
                DpPxGetter.dp(16),
                DpPxGetter.dp(24),
                ColorGetter.byResId(R.color.legacy_black_pure),
                0.5f
            )

        private val CORNER_RADIUS = dp8
    }

    private val contentBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.legacy_white)
    }

    private val boundsProducer = DialogDecorationViewBoundsProducer(contentView)

    /**
     * One shape serves both the shadow and the white fill, so the two stay aligned.
     */
    private val canvasShape = RoundCornersRectCanvasShape(context, boundsProducer, CORNER_RADIUS)

    private val shadowDrawer = ShadowDrawer(
        context = context,
        shadowInfo = SHADOW_INFO,
        shape = canvasShape
    )

    init {
        ViewUtils.setSoftwareRendering(this)
        // Consumes clicks on the content so they don't reach the parent
        contentView.setOnClickListener { }
        addView(contentView)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The order matters: the shadow is drawn first, then the white rounded fill over it, then
        // the children through super, so the content sits on top of both.
        shadowDrawer.draw(canvas)
        canvasShape.draw(canvas, contentBackgroundPaint)
        super.dispatchDraw(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val contentViewWidth = contentView.measuredWidth
        val contentViewHeight = contentView.measuredHeight

        // Example: width 400, left and right insets of 20 each, and content 300 wide give left =
        // 20 + (400 - 40 - 300) / 2 = 50. The inset sum is converted to pixels once, the same way
        // onMeasure does, so the space used here equals the limit the content was measured
        // against.
        val paddingLeft = shadowDrawer.insets.left.getPxInt(context)
        val paddingHorizontal = (shadowDrawer.insets.left + shadowDrawer.insets.right).getPxInt(context)
        val contentHorizontalPosition =
            paddingLeft + (width - paddingHorizontal - contentViewWidth) / 2

        // Vertical centering works the same way, using the top and bottom insets.
        val paddingTop = shadowDrawer.insets.top.getPxInt(context)
        val paddingVertical = (shadowDrawer.insets.top + shadowDrawer.insets.bottom).getPxInt(context)
        val contentVerticalPosition =
            paddingTop + (height - paddingVertical - contentViewHeight) / 2

        contentView.layout(
            contentHorizontalPosition,
            contentVerticalPosition,
            contentHorizontalPosition + contentViewWidth,
            contentVerticalPosition + contentViewHeight
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This view's own size comes straight from the parent's specs through getMaxMeasurement.
        // Only the content is reduced by the shadow insets.
        val width = getMaxMeasurement(widthMeasureSpec, 0)
        val height = getMaxMeasurement(heightMeasureSpec, 0)

        val paddingHorizontal = (shadowDrawer.insets.left + shadowDrawer.insets.right).getPxInt(context)
        val contentViewWidth = width - paddingHorizontal

        val paddingVertical = (shadowDrawer.insets.top + shadowDrawer.insets.bottom).getPxInt(context)
        val contentViewHeight = height - paddingVertical

        // AT_MOST lets the content be smaller than the inner area, and onLayout then centers it.
        // For example, a width of 400 with 40 of insets caps the content at 360.
        contentView.measure(
            makeMeasureSpec(contentViewWidth, MeasureSpec.AT_MOST),
            makeMeasureSpec(contentViewHeight, MeasureSpec.AT_MOST)
        )
        setMeasuredDimension(width, height)
    }

}
