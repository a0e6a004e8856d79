package org.nordatra.app.activityes.childrenList.list.view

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
internal class ChildrenListPinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val pinZoom: Int = 16
    private val renderer = ChildPinRenderer(context, pinZoom)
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

    var locationModel: ChildLocationModel.Geo? = null
        set(value) {
            field = value
            invalidate()
        }

    init {
        configureView(this)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Nothing is drawn until the child is set; without a location model the accuracy circle
        // is sized at latitude 0.
        val childLoc = child ?: return
        // pinX and pinY come from the parent's onLayout, and the zoom is fixed when the renderer
        // is built.
        renderer.drawPin(
            childLoc, locationModel, canvas, pinX, pinY, width, height, accuracy
        )
    }

    fun setHint(hint: String?) {
        renderer.setHint(hint)
    }

}
