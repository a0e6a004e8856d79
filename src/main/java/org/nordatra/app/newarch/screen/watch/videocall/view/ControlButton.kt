/*
 * Provides a toggle button for the call controls: a label over an icon whose image and background
 * switch between on and off resources read from XML attributes. Only taps on the icon flip the
 * state, redraw it and then notify the optional callback.
 */
package org.nordatra.app.newarch.screen.watch.videocall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.app.R

class ControlButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val labelView: TextView

    private val iconOnRes: Int
    private val iconOffRes: Int
    private val backgroundOnRes: Int
    private val backgroundOffRes: Int

    /**
     * It starts as true, so the on resources are shown after construction.
     */
    private var isOn: Boolean = true

    var callback: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_watch_call_button, this)
        iconView = findViewById(R.id.controlImageView)
        labelView = findViewById(R.id.controlTextView)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ControlButton)

        labelView.text = typedArray.getString(R.styleable.ControlButton_controlText)

        // -1 is the fallback when an attribute is missing; updateState then leaves that drawable
        // as the layout set it.
        iconOnRes = typedArray.getResourceId(R.styleable.ControlButton_iconOn, -1)
        iconOffRes = typedArray.getResourceId(R.styleable.ControlButton_iconOff, -1)

        backgroundOnRes = typedArray.getResourceId(R.styleable.ControlButton_backgroundOn, -1)
        backgroundOffRes = typedArray.getResourceId(R.styleable.ControlButton_backgroundOff, -1)

        iconView.setOnClickListener { handleClick() }
        updateState()

        typedArray.recycle()
    }

    /**
     * The callback gets the state from before the tap: starting on, a tap sets isOn to false and
     * invokes the callback with true.
     */
    private fun handleClick() {
        toggle()
        callback?.invoke(!isOn)
    }

    private fun toggle() {
        isOn = !isOn
        updateState()
    }

    private fun updateState() {
        val iconRes = if (isOn) iconOnRes else iconOffRes
        val bgRes = if (isOn) backgroundOnRes else backgroundOffRes

        if (iconRes != -1) iconView.setImageResource(iconRes)
        if (bgRes != -1) iconView.setBackgroundResource(bgRes)

    }

}
