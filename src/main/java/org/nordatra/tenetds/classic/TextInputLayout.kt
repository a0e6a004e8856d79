/*
 * Extends the Material text input layout so an error text can be set from XML. Any EditText added
 * to it gets fixed padding and a background that depends on the enabled state.
 */
package org.nordatra.tenetds.classic

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.R.attr
import org.nordatra.tenetds.R
import unnamed.drawable

class TextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = attr.textInputStyle,
) : com.google.android.material.textfield.TextInputLayout(context, attrs, defStyle) {

    init {
        val tArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TextInputLayout, 0, 0)
        // With no errorText attribute, getText returns null, which leaves no error set.
        error = tArray.getText(R.styleable.TextInputLayout_errorText)
        tArray.recycle()
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        if (child is EditText) {
            // Enabled fields get no background and disabled ones get input_background. setEnabled
            // applies the same rule to the current editText whenever the state changes later.
            child.background = if (isEnabled) null else context.drawable(R.drawable.input_background)
            child.setPadding(
                context.resources.getDimensionPixelOffset(R.dimen.input_text_start_padding),
                context.resources.getDimensionPixelOffset(R.dimen.input_text_top_padding),
                context.resources.getDimensionPixelOffset(R.dimen.input_text_right_padding),
                context.resources.getDimensionPixelOffset(R.dimen.input_text_bottom_padding)
            )
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText?.background =
            if (enabled) null else context.drawable(R.drawable.input_background)
    }
}
