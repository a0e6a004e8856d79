/*
 * Builds a popup card from a binding: an optional header image, title, message, close control,
 * rating bar, text input and up to two action buttons. XML attributes are read once during
 * construction through the same public setters callers use later, so a view inflated from layout
 * ends up in the same state as one set up in code. Buttons are inflated from a style-to-layout
 * table and sized for the current orientation of the button row. setButtonsOrientation rewrites
 * the sizing of buttons already added. A pattern given to setupInput controls whether the first
 * button is enabled. The keyboard opens shortly after setupInput and is hidden again on detach.
 */
package org.nordatra.tenetds.classic

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import com.google.android.material.button.MaterialButton
import java.security.InvalidParameterException
import java.util.regex.Pattern
import org.nordatra.tenetds.R
import unnamed.ButtonsOrientation
import unnamed.DialogImage
import unnamed.DimensionUtils
import unnamed.KeyboardUtils
import unnamed.BaseRatingBar
import unnamed.ViewPopupCloudBinding

class PopupCloudView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val binding = ViewPopupCloudBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Property initializers run before init, so binding is already inflated when applyAttributes
     * calls the setters.
     */
    init {
        orientation = VERTICAL

        // Attributes are applied only when the view is inflated from XML; a view built in code
        // keeps the defaults from the binding's layout.
        if (attrs != null) {
            applyAttributes(attrs, defStyleAttr)
        }
    }

    /**
     * Unlike the CharSequence overloads, the resource overloads always make the view visible, even
     * when the string resource is empty.
     */
    fun setMessage(@StringRes messageId: Int) {
        binding.message.visibility = View.VISIBLE
        binding.message.text = context.getString(messageId)
    }

    fun setTitle(@StringRes titleId: Int) {
        binding.title.visibility = View.VISIBLE
        binding.title.text = context.getString(titleId)
    }

    fun setMessage(message: CharSequence?) {
        // Null or empty text hides the message with GONE, so it takes no space; any other text
        // shows it.
        binding.message.visibility = View.GONE.takeIf { message.isNullOrEmpty() } ?: View.VISIBLE
        binding.message.text = message
    }

    fun setTitle(title: CharSequence?) {
        binding.title.visibility = View.GONE.takeIf { title.isNullOrEmpty() } ?: View.VISIBLE
        binding.title.text = title
    }

    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.PopupCloudView,
            defStyleAttr,
            -1
        )
        val headerType = array.getInt(
            R.styleable.PopupCloudView_headerType,
            3
        )
        // The attribute value is used as an ordinal into DialogImage.values(), so the attribute's
        // enum values must stay in the same order as the constants; the fallback 3 picks the
        // fourth constant.
        setHeaderType(DialogImage.values()[headerType])
        // A missing title or message attribute comes back as null, which the CharSequence setters
        // turn into a hidden view.
        setTitle(array.getString(R.styleable.PopupCloudView_title))
        setMessage(array.getString(R.styleable.PopupCloudView_message))
        setCloseVisibility(array.getBoolean(R.styleable.PopupCloudView_isCloseVisible, false))
        setRatingBarVisible(array.getBoolean(R.styleable.PopupCloudView_isRatingBarVisible, false))
        // Recycled only after every value has been read.
        array.recycle()
    }

    fun addButton(
        text: CharSequence,
        @StyleRes style: Int,
        isEnabled: Boolean,
        onClickListener: OnClickListener
    ) {
        // The style must be a key of BUTTON_LAYOUTS; an unknown style throws before the button
        // count is checked.
        val layoutRes =
            BUTTON_LAYOUTS[style] ?: throw InvalidParameterException("Invalid button style")

        // The first two calls see childCount 0 and 1 and pass; a third call sees 2 and throws.
        if (binding.buttons.childCount > 1) {
            throw RuntimeException("PopupCloudView support only 2 buttons")
        }

        // Inflated without a parent, so the params built below decide its size; the cast requires
        // every mapped layout to have a MaterialButton root.
        val root = LayoutInflater.from(context).inflate(layoutRes, null)
        (root as MaterialButton).apply {
            this.text = text
            setOnClickListener(onClickListener)
        }
        binding.buttons.visibility = View.VISIBLE
        // Set after inflation, so it overrides whatever the layout declares; a pattern watcher
        // from setupInput can later change it for the first button.
        root.isEnabled = isEnabled
        // A horizontal row splits the width equally (zero width, weight 1), and a vertical row
        // gives each button the full width, the same pairs that setButtonsOrientation applies.
        val params =
            if (binding.buttons.orientation == HORIZONTAL) {
                LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            } else {
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
        binding.buttons.addView(root, params)
    }

    /**
     * Hint and pattern are applied only when non-null, while the input type is always set.
     */
    fun setupInput(inputType: Int, hint: String?, pattern: Pattern?): Unit = with(binding.input) {
        visibility = View.VISIBLE
        hint?.let { this.hint = it }
        pattern?.let {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The first button is enabled only while the input matches the pattern
                    s?.let {
                        // matches() needs the whole text to fit: with pattern \d{4}, typing 123
                        // disables the button and 1234 enables it. Until the first edit, the
                        // button keeps the state given to addButton.
                        binding.buttons.children.firstOrNull()?.isEnabled = pattern.matcher(s).matches()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
        this.inputType = inputType
        // Paired with onDetachedFromWindow, which hides the keyboard for the same input.
        Handler(Looper.getMainLooper()).postDelayed({ KeyboardUtils.showKeyboard(this) }, 500)
    }

    fun isCloseVisible(): Boolean {
        return binding.close.visibility == View.VISIBLE
    }

    fun isRatingBarVisible(): Boolean {
        return binding.ratingBar.visibility == View.VISIBLE
    }

    /**
     * isNoRatingSupported is applied even when hiding the bar, and leaving it out resets it to
     * false.
     */
    fun setRatingBarVisible(isVisible: Boolean, isNoRatingSupported: Boolean = false) {
        binding.ratingBar.setNoRatingSupport(isNoRatingSupported)
        binding.ratingBar.visibility = View.VISIBLE.takeIf { isVisible } ?: View.GONE
    }

    fun resetRating() {
        binding.ratingBar.clearOnRatingBarChangeListener()
    }

    fun getInputText(): String {
        return binding.input.text.toString()
    }

    fun getRating(): Int {
        return binding.ratingBar.rating
    }

    override fun onDetachedFromWindow() {
        // Hides the keyboard before the superclass detach runs, while the input is still attached.
        KeyboardUtils.hideKeyboard(binding.input)
        super.onDetachedFromWindow()
    }

    /**
     * Rewrites the params of buttons already added, then switches the row, so buttons added
     * afterwards pick their params from the new orientation.
     */
    fun setButtonsOrientation(buttonsOrientation: ButtonsOrientation) {
        when (buttonsOrientation) {
            ButtonsOrientation.HORIZONTAL -> {
                binding.buttons.children.forEach {
                    val params = it.layoutParams as LayoutParams
                    params.width = 0
                    params.weight = 1F
                    it.layoutParams = params
                }
                binding.buttons.orientation = HORIZONTAL
            }
            ButtonsOrientation.VERTICAL -> {
                binding.buttons.children.forEach {
                    val params = it.layoutParams as LayoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.weight = 0F
                    it.layoutParams = params
                }
                binding.buttons.orientation = VERTICAL
            }
        }
    }

    fun setCloseVisibility(isVisible: Boolean) {
        // INVISIBLE rather than GONE, so the close control keeps its space when hidden.
        binding.close.visibility = View.VISIBLE.takeIf { isVisible } ?: View.INVISIBLE
    }

    fun setHeaderType(headerType: DialogImage) {
        val headerRes = headerType.imageRes
        if (headerRes != null) {
            // Only CP_MAGIC gets the extra 36 dp left margin, and only when it has an image.
            if (headerType == DialogImage.CP_MAGIC) {
                val params = binding.type.layoutParams as MarginLayoutParams
                params.leftMargin = DimensionUtils.dpToPx(36)
                binding.type.layoutParams = params
            }
            binding.type.setImageResource(headerRes)
            binding.type.visibility = View.VISIBLE
        } else {
            // A type without an image hides the header. A later type with an image shows it
            // again.
            binding.type.visibility = View.GONE
        }
    }

    fun setOnCloseClickListener(onClickListener: OnClickListener) {
        binding.close.setOnClickListener(onClickListener)
    }

    fun setOnRatingBarClickListener(
        onRatingBarChangeListener: BaseRatingBar.OnRatingBarChangeListener
    ) {
        binding.ratingBar.setOnRatingBarChangeListener(onRatingBarChangeListener)
    }

    companion object {
        /**
         * Keys are the style IDs that addButton accepts; Mini and Mini_Primary share the primary
         * layout.
         */
        private val BUTTON_LAYOUTS = hashMapOf(
            R.style.Widget_Tenet_Button_Mini to R.layout.layout_button_mini_primary,
            R.style.Widget_Tenet_Button_Mini_Primary to R.layout.layout_button_mini_primary,
            R.style.Widget_Tenet_Button_Mini_Eggplant to R.layout.layout_button_mini_eggplant,
            R.style.Widget_Tenet_Button_Mini_Attention to R.layout.layout_button_mini_attention,
            R.style.Widget_Tenet_Button_Mini_Outline to R.layout.layout_button_mini_outline,
            R.style.Widget_Tenet_Button_Mini_SecondaryMain to R.layout.layout_button_mini_secondary_main,
            R.style.Widget_Tenet_Button_Mini_SecondaryLayer1 to R.layout.layout_button_mini_secondary_layer1
        )
    }
}
