/*
 * Draws an icon-only circular button with ripple feedback. Its bounds are the view's bounds shrunk
 * by 8dp insets, and they define a circle that is shared by the touch handler and the ripple
 * drawer. Every touch event goes to the handler, which calls onClick, also after a long touch. The
 * icon drawable is resolved once, centred in the padded area during layout, and painted above the
 * ripple. Measurement sizes the view as a square from the smaller available content side.
 */
package org.nordatra.app.views

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import kotlin.math.min
import ru.hnau.androidutils.context_getters.DrawableGetter
import ru.hnau.androidutils.context_getters.dp_px.dp8
import ru.hnau.androidutils.ui.bounds_producer.ViewBoundsProducer
import ru.hnau.androidutils.ui.canvas_shape.CircleCanvasShape
import ru.hnau.androidutils.ui.drawer.Insets
import ru.hnau.androidutils.ui.drawer.ripple.RippleDrawer
import ru.hnau.androidutils.ui.drawer.ripple.info.RippleDrawInfo
import ru.hnau.androidutils.ui.view.utils.createIsVisibleToUserProducer
import ru.hnau.androidutils.ui.view.utils.getDefaultMeasurement
import ru.hnau.androidutils.ui.view.utils.getMaxMeasurement
import ru.hnau.androidutils.ui.view.utils.horizontalPaddingSum
import ru.hnau.androidutils.ui.view.utils.verticalPaddingSum
import ru.hnau.androidutils.ui.view.utils.touch.TouchHandler

class HeaderButton(
    context: Context,
    icon: DrawableGetter,
    rippleDrawInfo: RippleDrawInfo,
    private val onClick: () -> Unit
) : View(context) {

    /**
     * Resolved only once, at construction, so the same drawable instance is reused for every
     * layout and draw.
     */
    private val icon = icon.get(context)

    /**
     * The INSETS padding keeps the circular touch and ripple area 8dp inside the view edges.
     */
    private val boundsProducer = ViewBoundsProducer(this)
        .applyInsents(context, INSETS)

    private val canvasShape = CircleCanvasShape(boundsProducer)
    private val touchHandler = TouchHandler(
        canvasShape = canvasShape,
        shouldEmitClickAfterLongTouch = true,
        onClick = onClick
    )

    private val isVisibleToUserProducer = createIsVisibleToUserProducer()

    private val rippleDrawer = RippleDrawer(
        layout = this,
        isVisibleToUserProducer = isVisibleToUserProducer,
        canvasShape = canvasShape,
        touchHandler = touchHandler,
        info = rippleDrawInfo
    )

    override fun onTouchEvent(event: MotionEvent): Boolean {
        touchHandler.handle(event)
        // Returning true for every event, including ACTION_DOWN, keeps later events of the gesture
        // coming to this view, which the handler needs to detect clicks.
        return true
    }

    companion object {

        private val INSETS = Insets(dp8)

    }

    /**
     * Order matters: background first, then ripple, then icon, so the ripple never covers the
     * icon.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        rippleDrawer.draw(canvas)
        icon.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Integer division drops a pixel for odd sizes: an intrinsic width of 25 gives a half of
        // 12 and icon bounds 24 wide.
        val iconHalfWidth = icon.intrinsicWidth / 2
        val iconHalfHeight = icon.intrinsicHeight / 2
        // Centre of the content area: width 100 with padding 10 on each side gives 10 + 80 / 2 =
        // 50.
        val iconHalfCenterX = paddingLeft + (width - horizontalPaddingSum) / 2
        val iconHalfCenterY = paddingTop + (height - verticalPaddingSum) / 2

        icon.setBounds(
            iconHalfCenterX - iconHalfWidth,
            iconHalfCenterY - iconHalfHeight,
            iconHalfCenterX + iconHalfWidth,
            iconHalfCenterY + iconHalfHeight
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both dimensions then get the same content size: maximum specs of 120 by 80 with no
        // padding give 80, so the view asks for 80 by 80 before padding is added back.
        val maxSize = min(
            getMaxMeasurement(widthMeasureSpec, Int.MAX_VALUE) - horizontalPaddingSum,
            getMaxMeasurement(heightMeasureSpec, Int.MAX_VALUE) - verticalPaddingSum
        )
        setMeasuredDimension(
            getDefaultMeasurement(widthMeasureSpec, maxSize + horizontalPaddingSum),
            getDefaultMeasurement(heightMeasureSpec, maxSize + verticalPaddingSum)
        )
    }

}
