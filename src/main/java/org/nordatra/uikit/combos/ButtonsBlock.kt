/*
 * Builds a vertical block of two stacked buttons inflated from a layout, set up first from XML
 * attributes and then through public setters. The constructor inflates the children, sets padding,
 * applies attributes and then disables both buttons. A button is enabled by attaching a click
 * listener or, for the first button, by setFirstBtnEnabled. Showing or hiding the second button
 * also changes the first button's bottom margin.
 */
package org.nordatra.uikit.combos

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import org.nordatra.styles.parent.R
import unnamed.dpToPx
import org.nordatra.uikit.extensions.setThrottleOnClickListener as setDebouncedClickListener

class ButtonsBlock @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val firstButton: Button by lazy { findViewById<Button>(R.id.firstButton) }
    private val secondButton: Button by lazy { findViewById<Button>(R.id.secondButton) }

    init {
        // Inflation must run before applyAttributes, because the lazy button lookups would
        // otherwise find no children.
        LayoutInflater.from(context).inflate(R.layout.buttons_block, this, true)
        orientation = VERTICAL
        // Padding is given in dp and converted to pixels: 32 on each side, 40 on top and 6 at the
        // bottom.
        setPadding(dpToPx(32), dpToPx(40), dpToPx(32), dpToPx(6))
        applyAttributes(attrs)

        // This runs after attributes are applied, so no XML attribute can leave a button enabled;
        // the click-listener setters enable the buttons again.
        firstButton.isEnabled = false
        secondButton.isEnabled = false
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        // Without attributes the block has no background and the second button is hidden, which
        // also sets the first button's bottom margin to 24 dp.
        if (attrs == null) {
            setBackgroundVisibility(false)
            setSecondBtnVisibility(false)
            return
        }

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ButtonsBlock, 0, 0)

        try {
            val firstBackground = typedArray.getDrawable(R.styleable.ButtonsBlock_firstBackground)
            val secondBackground = typedArray.getDrawable(R.styleable.ButtonsBlock_secondBackground)

            firstBackground?.let { firstButton.background = it }
            secondBackground?.let { secondButton.background = it }

            setBackgroundVisibility(typedArray.getBoolean(R.styleable.ButtonsBlock_isBackgroundVisible, false))
            setFirstBtnVisibility(typedArray.getBoolean(R.styleable.ButtonsBlock_isFirstVisible, true))
            setSecondBtnVisibility(typedArray.getBoolean(R.styleable.ButtonsBlock_isSecondVisible, false))

            // A missing text attribute clears the label rather than keeping any text from the
            // layout.
            firstButton.text = typedArray.getString(R.styleable.ButtonsBlock_firstText) ?: ""
            secondButton.text = typedArray.getString(R.styleable.ButtonsBlock_secondText) ?: ""

            typedArray.getColorStateList(R.styleable.ButtonsBlock_firstTextColor)?.let {
                firstButton.setTextColor(it)
            }

            typedArray.getColorStateList(R.styleable.ButtonsBlock_secondTextColor)?.let {
                secondButton.setTextColor(it)
            }

            // Falls back to the shared large font dimension; getDimension returns pixels, so the
            // size is applied below in pixel units.
            val firstTextSize = typedArray.getDimension(
                R.styleable.ButtonsBlock_firstTextSize,
                typedArray.resources.getDimension(R.dimen.font_large)
            )
            val secondTextSize = typedArray.getDimension(
                R.styleable.ButtonsBlock_secondTextSize,
                typedArray.resources.getDimension(R.dimen.font_large)
            )

            firstButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstTextSize)
            secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondTextSize)
        } finally {
            // Recycled in finally so the typed array is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }
    }

    fun setBackgroundVisibility(isVisible: Boolean) {
        if (isVisible) {
            setBackgroundResource(R.drawable.buttons_block_gradient_bg)
        } else {
            background = null
        }
    }

    /**
     * Attaching a listener is what enables the first button, which init leaves disabled.
     */
    fun setFirstBtnOnClickListener(listener: (View) -> Unit) {
        firstButton.setOnClickListener(listener)
        firstButton.isEnabled = true
    }

    fun setSecondBtnOnClickListener(listener: (View) -> Unit) {
        // Unlike the first button, the second button uses the setThrottleOnClickListener
        // extension, imported under this alias.
        secondButton.setDebouncedClickListener(listener)
        secondButton.isEnabled = true
    }

    fun setFirstBtnText(text: String) {
        firstButton.text = text
    }

    fun setFirstBtnEnabled(isEnabled: Boolean) {
        firstButton.isEnabled = isEnabled
    }

    fun setSecondBtnText(text: String) {
        secondButton.text = text
    }

    fun setFirstBtnBackgroundResource(resource: Int) {
        firstButton.setBackgroundResource(resource)
    }

    fun setFirstBtnVisibility(isVisible: Boolean) {
        firstButton.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Also sets the first button's bottom margin to 6 dp when the second button shows below it and
     * 24 dp when it is gone. The cast expects the first button's layout params to be margin
     * params.
     */
    fun setSecondBtnVisibility(isVisible: Boolean) {
        secondButton.visibility = if (isVisible) VISIBLE else GONE
        firstButton.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.apply {
                bottomMargin = dpToPx(if (isVisible) 6 else 24)
            }
            layoutParams = params
        }
    }

    fun setFirstBtnClickable(isClickable: Boolean) {
        firstButton.isClickable = isClickable
    }

    fun setFirstButtonTextColor(color: Int) {
        firstButton.setTextColor(color)
    }

    fun setSecondButtonTextColor(color: Int) {
        secondButton.setTextColor(color)
    }
}
