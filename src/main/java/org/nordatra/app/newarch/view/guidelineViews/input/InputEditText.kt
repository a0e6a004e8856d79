/*
 * Hosts an inflated layout with an edit field, a background view and an icon inside this
 * FrameLayout. It sets them up once from the XML attributes, then through public setters.
 * Construction reads each styled attribute that is present, passes it to a private helper for the
 * matching inner view, and recycles the array. Afterwards the public methods forward text, hint,
 * input type, editor actions, icon clicks and text-change callbacks to the same inner edit field.
 */
package org.nordatra.app.newarch.view.guidelineViews.input

import android.content.Context
import android.content.res.TypedArray
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import ru.gdemoideti.parent.R
import unnamed.KeyboardUtils
import unnamed.SimpleTextWatcher
import kotlin.jvm.functions.Function1
import unnamed.ViewInputTextBinding
import kotlin.jvm.functions.Function0

class InputEditText(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Passing this as parent with attachToRoot true adds the inflated views as children of this
     * FrameLayout, so every binding view lives inside this container.
     */
    private val binding = ViewInputTextBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        // Copies the id the container received from its layout attributes onto the inner edit
        // field. Lookups by that id can therefore land on the edit field.
        binding.inputSquareEditText.id = this@InputEditText.id

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.InputEditText)

        // Indices follow the attribute order of R.styleable.InputEditText
        if (styledAttributes.hasValue(5)) {
            setBackgroundDrawable(styledAttributes)
        }

        if (styledAttributes.hasValue(6)) {
            setRightDrawable(styledAttributes)
        }

        if (styledAttributes.hasValue(1)) {
            setHint(styledAttributes)
        }

        if (styledAttributes.hasValue(0)) {
            setText(styledAttributes)
        }

        if (styledAttributes.hasValue(3)) {
            setInputType(styledAttributes)
        }

        if (styledAttributes.hasValue(2)) {
            setMaxLines(styledAttributes)
        }

        if (styledAttributes.hasValue(4)) {
            setImeOptions(styledAttributes)
        }

        // Recycled only after every helper has read from it, because a TypedArray must not be used
        // once recycled.
        styledAttributes.recycle()
    }

    private fun setBackgroundDrawable(styledAttributes: TypedArray) {
        ViewCompat.setBackground(binding.inputSquareBackground, styledAttributes.getDrawable(5))
    }

    private fun setHint(styledAttributes: TypedArray) {
        binding.inputSquareEditText.hint = styledAttributes.getString(1)
    }

    private fun setImeOptions(styledAttributes: TypedArray?) {
        // A null array gives IME_ACTION_NEXT. That default also covers a value that cannot be
        // read, since this runs only when index 4 is present.
        val imeOptions = styledAttributes?.getInt(
            4,
            EditorInfo.IME_ACTION_NEXT
        ) ?: EditorInfo.IME_ACTION_NEXT

        binding.inputSquareEditText.imeOptions = imeOptions
    }

    private fun setInputType(styledAttributes: TypedArray) {
        val inputType = styledAttributes.getInt(
            3,
            InputType.TYPE_NULL
        )
        // TYPE_NULL works as the "not set" marker here, so the layout's own input type stays in
        // place. An explicit TYPE_NULL from XML is also ignored.
        if (inputType != InputType.TYPE_NULL) {
            binding.inputSquareEditText.inputType = inputType
        }
    }

    private fun setMaxLines(styledAttributes: TypedArray) {
        val maxLines = styledAttributes.getInt(2, 1)
        binding.inputSquareEditText.maxLines = maxLines
    }

    private fun setRightDrawable(styledAttributes: TypedArray) {
        binding.inputSquareIcon.apply {
            // The icon becomes visible only when the drawable attribute is present. Otherwise it
            // keeps the visibility the layout gives it.
            isVisible = true
            setImageDrawable(styledAttributes.getDrawable(6))
        }
    }

    private fun setText(styledAttributes: TypedArray) {
        binding.inputSquareEditText.setText(styledAttributes.getString(0))
    }

    fun requestFocusAndShowKeyboard() {
        binding.inputSquareEditText.requestFocus()
        KeyboardUtils.showKeyboard(binding.inputSquareEditText)
    }

    fun setHint(text: String) {
        binding.inputSquareEditText.hint = text
    }

    fun setRightIconClickListener(actionOnClick: Function0<Unit>) {
        // A view holds a single click listener, so each call replaces the previous action.
        binding.inputSquareIcon.setOnClickListener { actionOnClick.invoke() }
    }

    fun getCurrentText(): String {
        return binding.inputSquareEditText.text.toString()
    }

    fun setText(text: String) {
        binding.inputSquareEditText.setText(text)
    }

    fun setInputType(inputType: Int) {
        binding.inputSquareEditText.inputType = inputType
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        binding.inputSquareEditText.setOnEditorActionListener(listener)
    }

    fun setTextWatcher(textCallback: Function1<String, Unit>) {
        // Listeners are added, not replaced, so each call registers one more callback and the
        // earlier ones keep firing.
        binding.inputSquareEditText.addTextChangedListener(TextChangedCallback(textCallback))
    }

    private class TextChangedCallback(
        private val callback: Function1<String, Unit>
    ) : SimpleTextWatcher() {
        /**
         * Sends the whole current text on every change, not only the changed span.
         */
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            this.callback(text.toString())
        }
    }
}
