/*
 * Shows a horizontal row of single-digit numeric cells for entering a confirmation code, with the
 * number of cells read from the cc_code_length attribute and defaulting to 4. Each cell's text
 * watcher, key listener and focus listener call back into the parent, which moves focus forward
 * after a digit, back when delete is pressed on an empty cell, and to the first empty cell when an
 * empty cell gains focus. Multi-character input and clipboard paste both go through typeDigits,
 * which spreads the digits into empty cells in order. After each single-character change the
 * joined code, and whether its length equals codeLength, are reported to the listener given to
 * setOnCodeInputListener.
 */
package org.nordatra.support.operators.common.views

import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import org.nordatra.support.operators.common.R
import org.nordatra.tenetds.R as TenetR
import unnamed.dpToPx
import unnamed.hideKeyboard

class ConfirmCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Number of cells; createInputs makes none when it is zero or negative, and notifyCodeChanged
     * treats the code as complete only at exactly this length.
     */
    private val codeLength: Int
    /**
     * Holds the same cells as the child views, in the same order; getInputAt casts children by
     * index, so both assume no other children are ever added.
     */
    private val inputs = mutableListOf<ConfirmCodeEditText>()

    private var codeListener: ((String, Boolean) -> Unit)? = null
    /**
     * Tracks the last value passed to setHighlighted, not view visibility, so repeated calls with
     * the same value do nothing.
     */
    private var visible = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL

        // The TypedArray is recycled in finally, so it is released even if reading the attribute
        // throws.
        val styled = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ConfirmCodeView, 0, 0
        )
        try {
            codeLength = styled.getInteger(
                R.styleable.ConfirmCodeView_cc_code_length,
                4
            )
        } finally {
            styled.recycle()
        }

        isFocusable = true
        isFocusableInTouchMode = true

        createInputs(context, codeLength)
    }

    private fun applyInputStyle(
        @DrawableRes backgroundRes: Int,
        @ColorRes textColorRes: Int
    ) {
        inputs.forEach {
            it.setBackgroundResource(backgroundRes)
            it.setTextColor(ContextCompat.getColor(it.context, textColorRes))
        }
    }

    private fun getInputAt(index: Int): ConfirmCodeEditText {
        return getChildAt(index) as ConfirmCodeEditText
    }

    // Focusing an empty cell moves the focus to the first empty cell
    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) return

        // Only a focused empty cell is redirected; a filled cell keeps focus so its digit can be
        // retyped.
        if (!(view as ConfirmCodeEditText).text.isNullOrEmpty()) return

        for (index in 0 until childCount) {
            val input = getInputAt(index)
            if (input.text.isNullOrEmpty()) {
                input.requestFocus()
                break
            }
        }
    }

    private fun onInputChanged(index: Int, editable: Editable?) {
        editable ?: return
        val length = editable.length

        // A cell can hold more than one character because of its LengthFilter; e.g. with 4 cells,
        // cell 0 receiving "1234" is cleared, which re-enters here with length 0 and notifies,
        // then typeDigits puts 1, 2, 3 and 4 into cells 0 to 3.
        when {
            length > 1 -> {
                val lastValue = editable.toString()

                editable.clear()

                typeDigits(lastValue)
            }

            else -> {
                notifyCodeChanged()

                if (editable.isNotEmpty()) {
                    // Only later cells are searched; when none is empty, or this is the last cell,
                    // the keyboard is hidden even if an earlier cell is still empty.
                    if (index != childCount - 1) {
                        var found = false
                        for (i in index + 1 until childCount) {
                            val nextInput = getInputAt(i)
                            if (nextInput.text.isNullOrEmpty()) {
                                nextInput.requestFocus()
                                found = true
                                break
                            }
                        }
                        if (found) return
                    }
                    getInputAt(index).hideKeyboard()
                }
            }
        }
    }

    private fun onBackspace(index: Int, keyCode: Int, event: KeyEvent): Boolean {
        // The first cell has no previous cell, so its delete key is left to the default handling.
        if (index == 0) return false

        val text = getInputAt(index).text
        // Only an empty cell moves back: the previous cell's digit is cleared and it takes focus,
        // and returning true consumes the key; in a filled cell the EditText deletes its own
        // digit.
        if (text.isNullOrEmpty()
            && keyCode == KeyEvent.KEYCODE_DEL
            && event.action == KeyEvent.ACTION_DOWN
        ) {
            val prevInput = getInputAt(index - 1)
            prevInput.text?.clear()
            prevInput.requestFocus()
            return true
        }
        return false
    }

    /**
     * Reads only the first clip item, coerced to text, and lets typeDigits drop non-digits and
     * place the rest.
     */
    private fun handlePaste() {
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        if (clip != null && clip.itemCount > 0) {
            val text = clip.getItemAt(0).coerceToText(context).toString()
            typeDigits(text)
        }
    }

    private fun createInputs(context: Context, codeLength: Int) {
        if (codeLength <= 0) return
        for (i in 0 until codeLength) {
            val editText = ConfirmCodeEditText(context).apply {
                setBackgroundResource(R.drawable.confirm_code_input_bg_neutral)
                hint = ""
                gravity = Gravity.CENTER
                inputType = InputType.TYPE_CLASS_NUMBER
                // Cell i accepts as many characters as there are cells from i to the end, e.g.
                // cell 2 of 4 accepts 2, so longer input fits until onInputChanged redistributes
                // it.
                filters = arrayOf(InputFilter.LengthFilter(codeLength - i))
                setTextColor(ContextCompat.getColor(context, TenetR.color.deep_999))
                setTextAppearance(TenetR.style.TextAppearance_Tenet_Headline1)
                setPaddingRelative(dpToPx(8), 0, dpToPx(8), 0)

                // The cell's paste menu item calls this instead of pasting itself.
                listener = { handlePaste() }
                isFocusable = true
                isFocusableInTouchMode = true

                addTextChangedListener(object : TextWatcher {
                    // Text inserted by the latest change to this cell.
                    private var inserted: String? = null

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Records only the characters inserted by this change, read back in
                        // afterTextChanged.
                        inserted = s?.subSequence(start, start + count)?.toString()
                    }
                    override fun afterTextChanged(s: Editable?) {
                        val typed = inserted
                        // Text typed into a filled cell replaces the cell's old digit.
                        if (s != null && s.length > 1 && !typed.isNullOrEmpty() && typed.length < s.length) {
                            // The replace fires this watcher again with just the typed text, which
                            // then goes to onInputChanged; returning here skips the two-character
                            // intermediate text, e.g. "3" plus a typed "7" ends as "7".
                            s.replace(0, s.length, typed)
                            return
                        }
                        onInputChanged(i, s)
                    }
                })

                setOnKeyListener { _, keyCode, event ->
                    onBackspace(i, keyCode, event)
                }

                setOnFocusChangeListener { view, hasFocus ->
                    onFocusChanged(view, hasFocus)
                }
            }

            // Cells are 48 by 56 dp, separated by a 12 dp start margin on every cell but the
            // first.
            val params = LayoutParams(dpToPx(48), dpToPx(56)).apply {
                if (i != 0) marginStart = dpToPx(12)
            }

            inputs += editText
            addView(editText, params)
        }
    }

    private fun notifyCodeChanged() {
        val listener = codeListener ?: return
        val fullCode = StringBuilder()

        // Empty cells add nothing, e.g. cells "1", "2", "", "4" report "124" with isComplete
        // false.
        for (i in 0 until childCount) {
            val input = getInputAt(i)
            val text = input.text?.toString().orEmpty()
            fullCode.append(text)
        }

        val codeString = fullCode.toString()
        val isComplete = fullCode.length == codeLength
        listener(codeString, isComplete)
    }

    // Puts each digit of the text into the next empty cell
    private fun typeDigits(text: String) {
        // Non-digits are skipped, and each digit goes to the first empty cell scanning from 0,
        // e.g. cells "", "5", "", "" with text "a12" put 1 in cell 0 and 2 in cell 2. Each append
        // fires that cell's watcher, which notifies and moves focus. Stops once the last cell is
        // filled; when every cell is full, further digits are dropped.
        text.forEach { char ->
            if ("0123456789".contains(char)) {
                var done = false
                for (i in 0 until childCount) {
                    val input = getInputAt(i)
                    if (input.text.isNullOrEmpty()) {
                        input.text?.append(char)
                        done = i == childCount - 1
                        break
                    }
                }
                if (done) return
            }
        }
    }

    fun clearCode() {
        // Each setText fires the cell's watcher, so the listener is notified once per cell as the
        // code shrinks; focus is not moved.
        inputs.forEach { it.setText("") }
    }

    fun setInputEnabled(isEnabled: Boolean) {
        inputs.forEach { it.isEnabled = isEnabled }
    }

    fun requestInitialFocus() {
        // Requires at least one cell; focus and the soft keyboard request run after a 50 ms post
        // on the first cell.
        val input = inputs[0]
        input.postDelayed({
            input.requestFocus()
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        }, 50L)
    }

    /**
     * Changes only text color, red when highlighted, leaving backgrounds as set by setState.
     */
    fun setHighlighted(isHighlighted: Boolean) {
        if (visible == isHighlighted) return

        visible = isHighlighted
        val colorRes = if (visible) {
            TenetR.color.saturate_r_500
        } else {
            TenetR.color.deep_999
        }

        val textColor = ContextCompat.getColor(context, colorRes)
        for (i in 0 until childCount) {
            val input = getInputAt(i)
            input.setTextColor(textColor)
        }
    }

    fun setOnCodeInputListener(listener: (code: String, isComplete: Boolean) -> Unit) {
        codeListener = listener
    }

    /**
     * Applies the matching background drawable and text color to every cell; the highlight flag is
     * left unchanged.
     */
    fun setState(confirmCodeState: ConfirmCodeState) {
        val drawableResId: Int
        val textColorResId: Int

        when (confirmCodeState) {
            ConfirmCodeState.NEUTRAL -> {
                drawableResId = R.drawable.confirm_code_input_bg_neutral
                textColorResId = TenetR.color.deep_999
            }

            ConfirmCodeState.POSITIVE -> {
                drawableResId = R.drawable.confirm_code_input_bg_positive
                textColorResId = TenetR.color.saturate_g_500
            }

            ConfirmCodeState.NEGATIVE -> {
                drawableResId = R.drawable.confirm_code_input_bg_negative
                textColorResId = TenetR.color.saturate_r_500
            }
        }

        applyInputStyle(
            backgroundRes = drawableResId,
            textColorRes = textColorResId
        )
    }

    enum class ConfirmCodeState { NEUTRAL, POSITIVE, NEGATIVE }

    /**
     * Cell that intercepts the paste menu action; returning true marks it handled, so with no
     * listener set the paste does nothing, while other menu items go to the default handling.
     */
    class ConfirmCodeEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : AppCompatEditText(context, attrs, defStyleAttr) {

        var listener: (() -> Unit)? = null

        override fun onTextContextMenuItem(id: Int): Boolean {
            if (id == android.R.id.paste) {
                listener?.invoke()
                return true
            }
            return super.onTextContextMenuItem(id)
        }
    }
}
