/*
 * Wraps a Compose-rendered button in a classic FrameLayout so it can be placed in XML layouts and
 * driven from view code. The outer view's setters and listeners forward to a private
 * AbstractComposeView child that fills the whole frame. The child keeps every button property in
 * Compose state and fills that state once from the view's XML attributes. Its Content() reads all
 * of it into one FmkButton call, so any later setter call redraws the button. Enabled state and
 * click handling live in the child, so the outer view reports the child's values instead of its
 * own.
 */
package org.nordatra.tenetds.classic

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import org.nordatra.tenetds.R
import unnamed.AppTheme
import unnamed.ButtonArrangement
import unnamed.ButtonStyle
import unnamed.ButtonType
import unnamed.FmkButton

class FmkButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    // Внутренний ComposeView, который будет использоваться для рендеринга
    private val buttonView = ButtonComposeView(context, attrs, defStyle)

    init {
        // Добавление внутреннего ComposeView в FmkButtonView
        this.addView(
            buttonView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
    }

    fun setLoading(value: Boolean) {
        // Goes into the child's loadingState, which Content() passes to FmkButton as isLoading.
        buttonView.setLoadingState(value)
    }

    /**
     * Backed by the child's text state. Reading returns the last value set, or the XML
     * android:text, or an empty string when neither exists.
     */
    var text: String
        get() = buttonView.getText()
        set(value) {
            buttonView.setText(value)
        }

    /**
     * Defaults to Primary.ACCENT unless the XML fmk_style attribute picked another style.
     */
    var buttonStyle: ButtonStyle
        get() = buttonView.getButtonStyle()
        set(value) {
            buttonView.setButtonStyle(value)
        }

    /**
     * Null clears the leading icon, because FmkButton receives whatever drawable is stored here.
     */
    var leadingIcon: Drawable?
        get() = buttonView.getLeadingIcon()
        set(value) {
            buttonView.setLeadingIcon(value)
        }

    /**
     * super.setEnabled is not called, so the FrameLayout's own enabled flag is left unchanged.
     * Only the child's enabled state drives the button and isEnabled().
     */
    override fun setEnabled(enabled: Boolean) {
        buttonView.setEnabled(enabled)
    }

    fun setOnClickListener(onClickListener: () -> Unit) {
        // Stores the callback directly in the child. Only one click action is kept, so a second
        // call replaces the earlier one.
        buttonView.setOnClickListener(onClickListener)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener == null) {
            // Null picks the child's View.OnClickListener? overload, which stores an action that
            // does nothing when clicked.
            buttonView.setOnClickListener(null)
            return
        }
        // The listener receives this view, not the inner compose view
        buttonView.setOnClickListener { listener.onClick(this) }
    }

    override fun setVisibility(visibility: Int) {
        // Both views get the value: super shows or hides the outer frame in layout, and the
        // child's visibility is kept the same.
        super.setVisibility(visibility)
        buttonView.setVisibility(visibility)
    }

    override fun isEnabled(): Boolean {
        // Answers from the child's enabled state, which setEnabled and the XML android:enabled
        // attribute both write, not from the FrameLayout flag.
        return buttonView.isEnabled()
    }

    /**
     * Set the onLongClick callback
     * @param delayMillis long-click delay in milliseconds
     */
    fun setOnLongClick(
        delayMillis: Long? = null,
        onLongClick: () -> Unit
    ) {
        // A null delay is stored as it is and handed to FmkButton as its delay. The action
        // replaces any one set through setOnLongClickListener.
        buttonView.setOnLongClick(delayMillis, onLongClick)
    }

    /**
     * Compose view that renders the button from its state.
     */
    private class ButtonComposeView(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : AbstractComposeView(context, attrs, defStyle) {

        /**
         * Every property below except onClickAction is Compose state, so Content() recomposes when
         * a setter changes one of them.
         */
        private val loadingState = mutableStateOf(false)

        /**
         * Readable from outside but written only through setDelay. Content() reads it through
         * getMillis() and passes it as FmkButton's delay.
         */
        var longDelay: Long? by mutableStateOf(null)
            private set

        /**
         * Filled only from the XML isWrapWidth attribute, because the outer view exposes no setter
         * for it.
         */
        private val isWrapWidth = mutableStateOf(false)

        private val buttonStyle = mutableStateOf<ButtonStyle>(ButtonStyle.Primary.ACCENT)

        private val textState = mutableStateOf("")

        private val leadingIconState = mutableStateOf<Drawable?>(null)

        private val enabledState = mutableStateOf(true)

        /**
         * The center and ending icons, like type and arrangement below, come only from XML
         * attributes; the outer view has no setters for them.
         */
        private val centerIcon = mutableStateOf<Drawable?>(null)

        private val endingIcon = mutableStateOf<Drawable?>(null)

        private val type = mutableStateOf(ButtonType.LARGE)

        private val horizontalArrangement = mutableStateOf(ButtonArrangement.Center)

        /**
         * State-backed, so assigning a new long-click action recomposes FmkButton with it.
         */
        private var onLongClickAction: (() -> Unit)? by mutableStateOf(null)

        /**
         * Not Compose state. Content() wraps it in a lambda that reads it at click time, so
         * replacing it needs no recomposition, and a null value makes a click do nothing.
         */
        private var onClickAction: (() -> Unit)? = null

        init {
            // Reads the FmkButtonView styleable from the layout attrs with no default style. The
            // TypedArray is recycled once all values are read.
            context.obtainStyledAttributes(attrs, R.styleable.FmkButtonView, 0, 0).apply {
                getString(R.styleable.FmkButtonView_android_text).let {
                    // A missing android:text comes back as null and is stored as an empty string.
                    setText(it ?: "")
                }
                getBoolean(R.styleable.FmkButtonView_isWrapWidth, false).apply {
                    setWrapWidth(this)
                }
                getBoolean(R.styleable.FmkButtonView_android_enabled, true).let {
                    setEnabledState(it)
                }
                getDrawable(R.styleable.FmkButtonView_fmk_leading_icon).apply {
                    setLeadingIcon(this)
                }

                getDrawable(R.styleable.FmkButtonView_fmk_center_icon).apply {
                    setCenterIcon(this)
                }

                getDrawable(R.styleable.FmkButtonView_fmk_ending_icon).apply {
                    setEndingIcon(this)
                }

                // The integer is used as an ordinal into ButtonType.entries, so the XML enum
                // values must follow the declaration order. The default 0 picks the first entry,
                // and an index past the end throws.
                getInt(R.styleable.FmkButtonView_fmk_type, 0).let { index ->
                    val style = ButtonType.entries[index]
                    setType(style)
                }

                // The same ordinal lookup applies to ButtonArrangement, and 0 when unset picks its
                // first entry.
                getInt(R.styleable.FmkButtonView_fmk_horizontal_arrangement, 0).let { index ->
                    val style = ButtonArrangement.entries[index]
                    setHorizontalArrangement(style)
                }

                getInt(R.styleable.FmkButtonView_fmk_style, 0).let {
                    // An explicit table is used instead of an ordinal because ButtonStyle spans
                    // several nested groups. For example, 15 gives PaletteSecondary.BANANA. An
                    // absent attribute (0), or any value outside 0..20, ends at Primary.ACCENT.
                    val style = when (it) {
                        0 -> ButtonStyle.Primary.ACCENT
                        1 -> ButtonStyle.Primary.NEGATIVE
                        2 -> ButtonStyle.Secondary.ACCENT
                        3 -> ButtonStyle.Secondary.NEGATIVE
                        4 -> ButtonStyle.Secondary.NEUTRAL
                        5 -> ButtonStyle.Tertiary.ACCENT
                        6 -> ButtonStyle.Tertiary.NEGATIVE
                        7 -> ButtonStyle.Quaternary.ACCENT
                        8 -> ButtonStyle.Quaternary.NEGATIVE
                        9 -> ButtonStyle.Palette.BANANA
                        10 -> ButtonStyle.Palette.CARROT
                        11 -> ButtonStyle.Palette.CUCUMBER
                        12 -> ButtonStyle.Palette.EGGPLANT
                        13 -> ButtonStyle.Palette.BLACKBERRY
                        14 -> ButtonStyle.Palette.ALYCHA
                        15 -> ButtonStyle.PaletteSecondary.BANANA
                        16 -> ButtonStyle.PaletteSecondary.CARROT
                        17 -> ButtonStyle.PaletteSecondary.CUCUMBER
                        18 -> ButtonStyle.PaletteSecondary.EGGPLANT
                        19 -> ButtonStyle.PaletteSecondary.BLACKBERRY
                        20 -> ButtonStyle.PaletteSecondary.ALYCHA
                        else -> ButtonStyle.Primary.ACCENT
                    }
                    setButtonStyle(style)
                }
            }.recycle()
        }

        @Composable
        override fun Content() {
            AppTheme {
                // Each getter here reads Compose state, so this call recomposes whenever a setter
                // changes one of those values.
                FmkButton(
                    text = getText(),
                    leadingIcon = getLeadingIcon(),
                    type = getType(),
                    buttonStyle = getButtonStyle(),
                    isEnabled = getEnabled(),
                    isLoading = isLoading(),
                    isWrapWidth = isWrapWidth(),
                    horizontalArrangement = getHorizontalArrangement(),
                    centerIcon = centerIcon.value,
                    endingIcon = endingIcon.value,
                    delay = getMillis(),
                    onLongClick = onLongClickAction,
                    onClick = {
                        onClickAction?.invoke()
                    }
                )
            }
        }

        fun setLoadingState(value: Boolean) {
            loadingState.value = value
        }

        fun setButtonStyle(value: ButtonStyle) {
            buttonStyle.value = value
        }

        fun getButtonStyle(): ButtonStyle = buttonStyle.value

        fun setType(value: ButtonType) {
            type.value = value
        }

        fun getType(): ButtonType = type.value

        fun setWrapWidth(value: Boolean) {
            isWrapWidth.value = value
        }

        fun isWrapWidth(): Boolean {
            return isWrapWidth.value
        }

        fun setLeadingIcon(icon: Drawable?) {
            leadingIconState.value = icon
        }

        fun getLeadingIcon(): Drawable? {
            return leadingIconState.value
        }

        fun setEndingIcon(endingIcon: Drawable?) {
            this.endingIcon.value = endingIcon
        }

        fun setCenterIcon(centerIcon: Drawable?) {
            this.centerIcon.value = centerIcon
        }

        fun setText(value: String) {
            textState.value = value
        }

        /**
         * The listener receives this child view, not FmkButtonView. A null listener leaves an
         * action that does nothing.
         */
        override fun setOnClickListener(listener: View.OnClickListener?) {
            onClickAction = {
                listener?.onClick(this)
            }
        }

        fun setOnClickListener(callback: () -> Unit) {
            onClickAction = callback
        }

        fun getText() = textState.value

        fun isLoading() = loadingState.value

        fun getEnabled() = enabledState.value

        override fun isEnabled(): Boolean {
            return getEnabled()
        }

        /**
         * Routed through enabledState so that enabling or disabling recomposes the button. The
         * View-level enabled flag is not changed.
         */
        override fun setEnabled(enabled: Boolean) {
            setEnabledState(enabled)
        }

        private fun setEnabledState(value: Boolean) {
            enabledState.value = value
        }

        fun setHorizontalArrangement(value: ButtonArrangement) {
            horizontalArrangement.value = value
        }

        fun getHorizontalArrangement() = horizontalArrangement.value

        fun setOnLongClick(delayMillis: Long? = null, onLongClick: () -> Unit) {
            // The delay is stored before the action. Both are state, so the next recomposition
            // passes both to FmkButton.
            setDelay(delayMillis)
            onLongClickAction = onLongClick
        }

        /**
         * The listener's Boolean result is dropped, and any delay set earlier through
         * setOnLongClick is kept. A null listener stores an action that does nothing.
         */
        override fun setOnLongClickListener(listener: View.OnLongClickListener?) {
            onLongClickAction = {
                listener?.onLongClick(this)
            }
        }

        fun setDelay(value: Long?) {
            this.longDelay = value
        }

        fun getMillis() = longDelay

        /**
         * Returning false means that attaching to a window does not by itself create the
         * composition.
         */
        override val shouldCreateCompositionOnAttachedToWindow: Boolean
            get() = false
    }
}
