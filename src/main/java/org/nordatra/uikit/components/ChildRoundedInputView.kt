/*
 * A rounded input field with a shadow: it inflates child_input_view into itself, applies maxLength
 * and inputType from XML to the inner EditText, then sets a fixed corner radius, a white
 * background and a shadow.
 */
package org.nordatra.uikit.components

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import org.nordatra.uikit.R
import org.nordatra.uikit.extensions.dpToPx

class ChildRoundedInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ShadowContainer(context, attrs) {

    /**
     * Lazy, so the lookup must happen only after the layout has been inflated in init.
     */
    val editText: EditText by lazy { findViewById(R.id.editText) }

    init {
        LayoutInflater.from(context).inflate(R.layout.child_input_view, this, true)

        // Must run after inflation because applyAttrs reads editText.
        applyAttrs(attrs)

        cornerRadius = CORNER_RADIUS
        setBackgroundColor(ContextCompat.getColor(context, BACKGROUND_COLOR_ID))

        isClickable = true

        updateShadow()

        // ViewGroups skip their own drawing by default, so this is needed for the container's
        // drawing to run.
        setWillNotDraw(false)
    }

    /**
     * With null attrs the EditText keeps its inflated settings. When an attribute is missing, the
     * defaults are 100 characters and TYPE_CLASS_TEXT. The new LengthFilter replaces any filters
     * set in the layout.
     */
    private fun applyAttrs(attrs: AttributeSet?) {
        if (attrs == null) return

        val a =
            context.theme.obtainStyledAttributes(attrs, R.styleable.ChildRoundedInputView, 0, 0)

        try {
            val maxLength =
                a.getInteger(
                    R.styleable.ChildRoundedInputView_android_maxLength,
                    100
                )

            val inputType =
                a.getInteger(
                    R.styleable.ChildRoundedInputView_android_inputType,
                    EditorInfo.TYPE_CLASS_TEXT
                )

            editText.inputType = inputType
            editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        } finally {
            // recycle is in finally so the TypedArray is released even if reading fails.
            a.recycle()
        }
    }

    private fun updateShadow() {
        setShadow(resources.getColor(SHADOW_COLOR_ID), SHADOW_SIZE, 0f, SHADOW_DY)
        invalidate()
    }

    companion object {
        @ColorRes
        private val SHADOW_COLOR_ID: Int = R.color.tr_legacy_shadow_base

        @ColorRes
        private val BACKGROUND_COLOR_ID: Int = R.color.clear_white

        /**
         * Converted from dp once, when the companion object is first loaded.
         */
        private val SHADOW_SIZE: Float = 20.dpToPx.toFloat()
        private val SHADOW_DY: Float = 8.dpToPx.toFloat()
        private val CORNER_RADIUS: Float = 20.dpToPx.toFloat()
    }
}
