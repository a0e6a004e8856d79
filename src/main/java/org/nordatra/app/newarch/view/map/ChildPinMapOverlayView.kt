/*
 * Custom view that, after its normal drawing, passes the current child, location model, pin
 * position, view size and accuracy to a ChildPinRenderer to paint on the canvas. Setting child or
 * locationModel schedules a redraw. Changing accuracy, pinX or pinY alone does not, so those
 * values show only on the next redraw.
 */
package org.nordatra.app.newarch.view.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import org.nordatra.family.parent.Child
import unnamed.ChildLocationModel
import unnamed.ChildPinRenderer
import unnamed.configureView

@SuppressLint("ViewConstructor")
class ChildPinMapOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val pinSize = 16
    /**
     * The renderer is built once and receives the fixed pin size of 16 at construction.
     */
    private val renderer = ChildPinRenderer(context, pinSize)

    var child: Child? = null
        set(value) {
            field = value
            invalidate()
        }
    var locationModel: ChildLocationModel.Geo? = null
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Plain fields with no setter, read only when draw runs.
     */
    var accuracy: Int = 0
    var pinX = 0F
    var pinY = 0F

    init {
        configureView(this)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Only the base drawing happens until a child is set; locationModel may still be null and
        // is passed on as is.
        val child = child ?: return
        renderer.drawPin(child, locationModel, canvas, pinX, pinY, width, height, accuracy)
    }
}
