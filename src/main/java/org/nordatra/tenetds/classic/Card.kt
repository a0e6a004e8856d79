/*
 * Card view that inflates its content into itself and configures a text block, a graphic block and
 * a row of at most two buttons, either from XML attributes or through setters. The init block
 * reads every styled attribute into locals, maps integer attributes to enum values by ordinal, and
 * recycles the array before applying the optional bottom offset. addButton accepts only styles
 * found in the style-to-layout table and picks layout params from the current orientation.
 * setButtonsOrientation later rewrites the params of buttons that already exist. Choosing a
 * background color also sets the elevation, using a value read lazily from the card style.
 */
package org.nordatra.tenetds.classic

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import java.security.InvalidParameterException
import org.nordatra.tenetds.R
import unnamed.BackgroundType
import unnamed.ButtonsOrientation
import unnamed.CardBinding
import unnamed.ColorResolver
import unnamed.ControlAreaType
import unnamed.IllustrationType

@SuppressLint("CustomViewStyleable")
class Card @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Only styles listed here are accepted by addButton; the plain Mini style shares the
         * primary layout.
         */
        private val styleToLayoutMap = hashMapOf(
            R.style.Widget_Tenet_Button_Mini to R.layout.layout_button_mini_primary,
            R.style.Widget_Tenet_Button_Mini_Primary to R.layout.layout_button_mini_primary,
            R.style.Widget_Tenet_Button_Mini_Attention to R.layout.layout_button_mini_attention,
            R.style.Widget_Tenet_Button_Mini_Outline to R.layout.layout_button_mini_outline,
            R.style.Widget_Tenet_Button_Mini_SecondaryMain to R.layout.layout_button_mini_secondary_main,
            R.style.Widget_Tenet_Button_Mini_SecondaryLayer1 to R.layout.layout_button_mini_secondary_layer1
        )
    }

    private val binding = CardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Computed once on first use: reads the cardElevation dimension from the card style as whole
     * pixels, 0 when it is absent, converted to float.
     */
    private val groupElevation = lazy {
        val attributes = context.obtainStyledAttributes(R.style.Widget_Tenet_CardView, com.google.android.material.R.styleable.CardView)
        val elevation = attributes.getDimensionPixelSize(
                R.styleable.CardView_cardElevation,
                0
            ).toFloat()
        attributes.recycle()
        elevation
    }

    enum class BackgroundColorType {
        UNIQUE_BG_LAYER_1, UNIQUE_BG_LAYER_2
    }

    init {
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.Card,
            defStyleAttr,
            0
        )

        // Attribute ints become enum values by ordinal; a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        setIllustrationAndBackground(
            IllustrationType.values()[attributes.getInt(R.styleable.Card_illustrationType, IllustrationType.OFF.ordinal)],
            BackgroundType.values()[attributes.getInt(R.styleable.Card_backgroundType, BackgroundType.OFF.ordinal)]
        )

        // Either string is null when the attribute is not set.
        val title = attributes.getString(R.styleable.Card_android_title)
        val subtitle = attributes.getString(R.styleable.Card_android_subtitle)
        binding.textCombo.setTitle(title)
        binding.textCombo.setSubtitle(subtitle)

        setBackgroundColor(
            BackgroundColorType.values()[attributes.getInt(R.styleable.Card_backgroundColorType, BackgroundColorType.UNIQUE_BG_LAYER_1.ordinal)]
        )

        val pushTitle = attributes.getString(R.styleable.Card_pushTitle)
        val pushSubtitle = attributes.getString(R.styleable.Card_pushSubtitle)
        val pushIcon = attributes.getDrawable(R.styleable.Card_pushIcon)
        // The push icon background defaults to white when the attribute is not set.
        val pushIconBackground = attributes.getColor(R.styleable.Card_pushIconBackground, Color.WHITE)
        setPushContent(pushIconBackground, pushIcon, pushTitle, pushSubtitle)

        // This runs after setIllustrationAndBackground, so it overrides the DISABLED control area
        // that call set.
        binding.graphicBlock.setControlArea(
            ControlAreaType.values()[attributes.getInt(R.styleable.Card_controlAreaType, ControlAreaType.DISABLED.ordinal)]
        )

        val noButtonsOffsetEnabled =
            attributes.getBoolean(R.styleable.Card_noButtonsTextComboBottomOffsetEnabled, false)

        // Recycled before the offset step, since every needed attribute is already copied into
        // locals.
        attributes.recycle()

        if (noButtonsOffsetEnabled) {
            applyNoButtonsOffset()
        }
    }

    fun addButton(
        text: CharSequence,
        @StyleRes style: Int,
        onClickListener: View.OnClickListener
    ) {
        // An unknown style throws before the count check, so an invalid style fails first.
        @LayoutRes val layoutId =
            styleToLayoutMap[style] ?: throw InvalidParameterException("Invalid button style")
        // A child count above 1 means two buttons already exist, so a third call throws.
        if (binding.buttons.childCount > 1) {
            throw RuntimeException("Card support only 2 buttons")
        }
        // Inflated without a parent, so layout params are supplied at addView instead of taken
        // from the layout.
        val buttonView = LayoutInflater.from(context).inflate(layoutId, null) as MaterialButton
        buttonView.text = text
        buttonView.setOnClickListener(onClickListener)
        binding.buttons.isVisible = true
        // In horizontal mode, zero width with weight 1 splits the row evenly, so two buttons each
        // take half; in vertical mode each button fills the width.
        val buttonParams = if (binding.buttons.orientation == LinearLayoutCompat.HORIZONTAL) {
            LinearLayoutCompat.LayoutParams(
                0,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                1f
            )
        } else {
            LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
        }
        binding.buttons.addView(buttonView, buttonParams)
    }

    fun setIllustrationAndBackground(
        illustrationType: IllustrationType,
        backgroundType: BackgroundType,
        controlAreaType: ControlAreaType = ControlAreaType.DISABLED
    ) {
        binding.graphicBlock.setControlArea(controlAreaType)
        // OFF hides the graphic block, but the type and background are still passed on, so making
        // it visible later shows them.
        binding.graphicBlock.isGone = illustrationType == IllustrationType.OFF
        binding.graphicBlock.setIllustrationType(illustrationType)
        binding.graphicBlock.setBackgroundType(backgroundType)
    }

    fun setPushContent(
        iconBackgroundColor: Int?,
        icon: Drawable?,
        title: String?,
        subtitle: String?
    ) {
        binding.graphicBlock.setPushContent(iconBackgroundColor, icon, title, subtitle)
    }

    fun applyNoButtonsOffset() {
        binding.textCombo.apply {
            // Throws ClassCastException if the text block's params are not LinearLayoutCompat
            // params; reassigning them makes the new margin take effect.
            layoutParams = (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                bottomMargin = this@Card.context.resources.getDimensionPixelOffset(R.dimen.card_no_buttons_text_combo_bottom_offset)
            }
        }
    }

    fun setTitleAndSubtitle(title: CharSequence, subtitle: CharSequence) {
        binding.textCombo.setTitle(title)
        binding.textCombo.setSubtitle(subtitle)
    }

    fun setBackgroundColor(backgroundColor: BackgroundColorType) {
        // Layer 1 sits flat with elevation 0; layer 2 is raised by the shared elevation from the
        // card style.
        val cardElevation = when (backgroundColor) {
            BackgroundColorType.UNIQUE_BG_LAYER_1 -> {
                setCardBackgroundColor(ColorResolver.resolve(context, R.color.unique_bg_layer1))
                0.0f
            }
            BackgroundColorType.UNIQUE_BG_LAYER_2 -> {
                setCardBackgroundColor(ColorResolver.resolve(context, R.color.unique_bg_layer2))
                getGroupElevation()
            }
        }
        this.cardElevation = cardElevation
        // The corner radius is set again on each call, whichever color is chosen.
        radius = resources.getDimensionPixelOffset(R.dimen.card_corner_radius).toFloat()
    }

    fun setButtonsOrientation(buttonsOrientation: ButtonsOrientation) {
        binding.buttons.apply {
            when (buttonsOrientation) {
                ButtonsOrientation.VERTICAL -> {
                    // Rewrites each existing button to match addButton's vertical params: full
                    // width, no weight.
                    binding.buttons.children.forEach { button ->
                        (button.layoutParams as LinearLayoutCompat.LayoutParams).apply {
                            width = LinearLayoutCompat.LayoutParams.MATCH_PARENT
                            weight = 0.0f
                            // Assigning the params back is what makes the view apply the changed
                            // width and weight.
                            button.layoutParams = this
                        }
                    }
                    orientation = LinearLayoutCompat.VERTICAL
                }
                ButtonsOrientation.HORIZONTAL -> {
                    binding.buttons.children.forEach { button ->
                        (button.layoutParams as LinearLayoutCompat.LayoutParams).apply {
                            // Zero width with weight 1 gives each button an equal share of the
                            // row, as addButton does in horizontal mode.
                            width = 0
                            weight = 1.0f
                            button.layoutParams = this
                        }
                    }
                    orientation = LinearLayoutCompat.HORIZONTAL
                }
            }
        }
    }

    /**
     * The first call runs the styled-attribute read; later calls return the cached value.
     */
    private fun getGroupElevation(): Float = groupElevation.value
}
