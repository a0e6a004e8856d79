package org.nordatra.support.childrenlistpin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import org.nordatra.family.parent.Child
import unnamed.ChildLocationsEvent
import unnamed.PinRenderer
import unnamed.configureView

@SuppressLint("ViewConstructor")
internal class ChildrenListPinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val pinRadius: Int = 16
    private val renderer = PinRenderer(context, pinRadius)
    var accuracy: Int = 0
    var pinX: Float = 0f
    var pinY: Float = 0f
    /**
     * Setting this redraws the pin.
     */
    var child: Child? = null
        set(value) {
            field = value
            invalidate()
        }

    var locationModel: ChildLocationsEvent.ChildLocationUpdate? = null
        set(value) {
            field = value
            invalidate()
        }

    init {
        configureView(this)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Nothing is drawn until both child and locationModel are set.
        val childLoc = child ?: return
        val childZone = locationModel ?: return
        // pinX and pinY come from the parent's onLayout, and pinRadius is fixed when the renderer
        // is built.
        renderer.draw(
            childLoc, childZone, canvas, pinX, pinY, width, height, accuracy
        )
    }

    fun setHint(hint: String?) {
        renderer.setHint(hint)
    }

}
