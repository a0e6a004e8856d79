/*
 * Renders one card row made of an icon, title, text, illustration and arrow. It is filled either
 * from XML attributes while it is built or later through public setters such as setState. The
 * child views are looked up lazily, so they resolve only after init has inflated the layout. The
 * title, text and illustration setters each end in updateMarginVisibility, which keeps the spacer
 * views in line with whichever of those three is shown. setStyle rewrites the card's elevation,
 * radius, stroke and background together, so calling it replaces earlier changes to any of these.
 */
package org.nordatra.uikit.combos.universalBlock

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import org.nordatra.styles.parent.R
import unnamed.ColorResolver
import unnamed.IconState
import unnamed.ImageLoader2
import unnamed.UniversalBlockState
import unnamed.dpToPx

class UniversalBlock(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {

    private val card: MaterialCardView by lazy { findViewById(R.id.card) }
    private val icon: ImageView by lazy { findViewById(R.id.icon) }
    private val title: TextView by lazy { findViewById(R.id.title) }
    private val titleTextMargin: View by lazy { findViewById(R.id.titleTextMargin) }
    private val text: TextView by lazy { findViewById(R.id.text) }
    private val arrow: ImageView by lazy { findViewById(R.id.arrow) }
    private val illustration: ImageView by lazy { findViewById(R.id.illustration) }
    private val textIllustrationMargin: View by lazy { findViewById(R.id.textIllustrationMargin) }

    init {
        // Inflation has to come before applyAttributes, because every attribute is applied through
        // the lazily found child views.
        LayoutInflater.from(context).inflate(R.layout.universal_block, this, true)
        applyAttributes(attrs)
        clipChildren = false
    }

    /**
     * Reads the UniversalBlock styleable and applies it in a fixed order. A null set returns at
     * once and leaves the layout's defaults, as when the view is built from code.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.UniversalBlock,
            0,
            0
        )
        try {

            // Clickability defaults to true and is set on the card, not on this FrameLayout.
            val clickable = ta.getBoolean(R.styleable.UniversalBlock_universalBlock_clickable, true)

            card.isClickable = clickable
            card.isFocusable = clickable

            var illustrationResId = ta.getResourceId(R.styleable.UniversalBlock_universalBlock_illustration, -1)
            if (illustrationResId != -1) {
                setIllustration(illustrationResId)
            }

            var iconResId = ta.getResourceId(R.styleable.UniversalBlock_universalBlock_icon, -1)
            val iconTint = ta.getColorStateList(R.styleable.UniversalBlock_universalBlock_icon_tint)
            if (iconResId != -1) {
                updateIcon(iconResId, iconTint = iconTint)
            }

            setTitle(ta.getString(R.styleable.UniversalBlock_universalBlock_title))
            setText(ta.getString(R.styleable.UniversalBlock_universalBlock_text))

            // The dimension comes back in pixels, hence the pixel unit used in setTextSize. It
            // affects only the text view, not the title.
            val textSize = ta.getDimension(R.styleable.UniversalBlock_universalBlock_textSize, ta.resources.getDimension(R.dimen.font_normal))
            setTextSize(textSize)

            // One colour list is shared by the title and the text. Without the attribute, both
            // keep their layout colours.
            val textColor = ta.getColorStateList(R.styleable.UniversalBlock_universalBlock_textColor)
            if (textColor != null) {
                title.setTextColor(textColor)
                text.setTextColor(textColor)
            }

            setArrowVisible(ta.getBoolean(R.styleable.UniversalBlock_universalBlock_isArrowVisible, false))
            val arrowColor = ta.getColorStateList(R.styleable.UniversalBlock_universalBlock_arrow_tint)
            if (arrowColor != null) {
                arrow.imageTintList = arrowColor
            }


            // The style is applied before the background and corner radius, so those explicit
            // attributes override what the style just set. A missing style reads as -1, which
            // makes the card flat, square and transparent.
            setStyle(ta.getInt(R.styleable.UniversalBlock_universalBlock_style, -1))

            val resId = ta.getResourceId(R.styleable.UniversalBlock_universalBlock_background, -1)
            var color = -1

            // getColor throws when the value is a reference that does not resolve to a colour.
            // color then stays -1, so the resource branch below is used instead, and an explicit
            // colour wins when both are possible.
            try {
                color = ta.getColor(R.styleable.UniversalBlock_universalBlock_background, -1)
            } catch (e: Exception) {
                // атрибут может оказаться ссылкой на ресурс, а не цветом
            }

            if (color != -1) {
                card.setCardBackgroundColor(color)
            } else if (resId != -1) {
                card.setBackgroundResource(resId)
            }

            val cornerRadius = ta.getDimension(R.styleable.UniversalBlock_universalBlock_cornerRadius, -1f)

            if (cornerRadius != -1f) {
                card.radius = cornerRadius
            }

            // Single-line mode with a trailing ellipsis applies only to the text view.
            if (ta.getBoolean(R.styleable.UniversalBlock_universalBlock_single_line, false)) {
                text.isSingleLine = true
                text.ellipsize = TextUtils.TruncateAt.END
            }
        } finally {
            // Recycling in finally returns the TypedArray even if applying an attribute throws.
            ta.recycle()
        }
    }

    private fun removeIconTopBottomPadding() {
        icon.setPadding(
            icon.paddingLeft,
            0,
            icon.paddingRight,
            0
        )
    }

    /**
     * A null title, text or illustration hides that view. A null titleColor keeps the current
     * colour, and a null iconState leaves the icon untouched.
     */
    fun setState(item: UniversalBlockState) {
        setTitle(item.title)
        item.titleColor?.let { setTitleColor(it.toInt()) }
        setText(item.text)
        setIconState(item.iconState)
        setIllustration(item.illustrationResource)
        setClickAction(item.onClickAction)
        setArrowVisible(item.isArrowVisible)

        setStyle(item.style)
    }

    /**
     * Every matched branch sets all six card properties, so nothing carries over from the previous
     * style. 0 gives an 8 dp elevation with no stroke, 1 and 2 use a 2 dp stroke with no
     * elevation, and -1 clears everything. Any other value, including null, matches no branch and
     * leaves the card as it is.
     */
    fun setStyle(style: Int?) {
        when (style) {
            0 -> {
                card.cardElevation = 8.dpToPx.toFloat()
                card.elevation = 8.dpToPx.toFloat()
                card.radius = 16.dpToPx.toFloat()
                card.strokeWidth = 0.dpToPx
                card.strokeColor = Color.TRANSPARENT
                card.setCardBackgroundColor(ColorResolver.getColor(context, org.nordatra.tenetds.R.color.deep_001))
            }
            1-> {
                card.cardElevation = 0f
                card.elevation = 0f
                card.radius = 16.dpToPx.toFloat()
                card.strokeWidth = 2.dpToPx
                card.strokeColor = ColorResolver.getColor(
                    context,
                    org.nordatra.tenetds.R.color.unique_bg_layer1
                )
                card.setCardBackgroundColor(ColorResolver.getColor(context, org.nordatra.tenetds.R.color.unique_bg_layer1))
            }
            2-> {
                card.cardElevation = 0f
                card.elevation = 0f
                card.radius = 16.dpToPx.toFloat()
                card.strokeWidth = 2.dpToPx
                card.strokeColor = ColorResolver.getColor(
                    context,
                    org.nordatra.tenetds.R.color.primary_500
                )
                card.setCardBackgroundColor(ColorResolver.getColor(context, org.nordatra.tenetds.R.color.primary_100))
            }
            -1-> {
                card.cardElevation = 0f
                card.elevation = 0f
                card.radius = 0f
                card.strokeWidth = 0.dpToPx
                card.strokeColor = Color.TRANSPARENT
                card.setCardBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * A null string hides the view, while an empty string still shows it with no content.
     */
    fun setText(text: String?) {
        if (text == null) {
            this@UniversalBlock.text.visibility = View.GONE
        } else {
            this@UniversalBlock.text.text = text
            this@UniversalBlock.text.visibility = View.VISIBLE
        }
        updateMarginVisibility()
    }

    fun setTitle(title: String?) {
        if (title == null) {
            this@UniversalBlock.title.visibility = View.GONE
        } else {
            this@UniversalBlock.title.text = title
            this@UniversalBlock.title.visibility = View.VISIBLE
        }
        updateMarginVisibility()
    }

    fun setTitleColor(titleColor: Int) {
        title.setTextColor(ColorResolver.getColor(context, titleColor))
    }

    /**
     * A non-empty url takes priority and is loaded through ImageLoader2; otherwise the resource id
     * is set. The icon is hidden only when neither is given. A null tint keeps any tint set
     * earlier.
     */
    private fun updateIcon(iconResId: Int? = null, url: String? = null, iconTint: ColorStateList? = null) {
        icon.isVisible = !url.isNullOrEmpty() || iconResId != null

        if (!url.isNullOrEmpty()) {
            ImageLoader2.loadImage(url, icon, fullHeight = true)
        }
        else if (iconResId != null) {
            icon.setImageResource(iconResId)
        }

        if (iconTint != null) {
            icon.imageTintList = iconTint
        }
    }

    /**
     * A null state changes nothing. Width and height replace the layout params only when they are
     * given, and the values are copied into the params unchanged.
     */
    fun setIconState(iconState: IconState?) {
        if (iconState != null) {

            var params = icon.layoutParams as ViewGroup.LayoutParams

            if (iconState.width != null) {
                params.width = iconState.width
            }

            if (iconState.height != null) {
                params.height = iconState.height
            }

            icon.layoutParams = params

            // updateIcon is called without a tint so that the state's tintColor can be resolved
            // below through ColorResolver. When tintColor is null, the previous tint stays.
            updateIcon(iconState.iconResource, iconState.url)

            if(iconState.removeTopBottomPadding) {
                removeIconTopBottomPadding()
            }

            if (iconState.tintColor != null) {
                icon.imageTintList = ColorResolver.getColorStateList(context, iconState.tintColor.toInt())
            }

            // A changed size needs a new layout pass, not only a redraw.
            requestLayout()
            invalidate()
        }
    }

    fun setArrowVisible(value: Boolean) {
        arrow.isVisible = value
    }

    fun setIllustration(illustrationResId: Int?) {
        if (illustrationResId == null) {
            illustration.visibility = View.GONE
        } else {
            illustration.setImageResource(illustrationResId)
            illustration.visibility = View.VISIBLE
        }
        updateMarginVisibility()
    }

    /**
     * Метод для обновления видимости отступов между элементами
     */
    private fun updateMarginVisibility() {
        // Example: title shown, text hidden and illustration shown give no title–text spacer but
        // do give a text–illustration spacer. With both title and text hidden, the second spacer
        // disappears as well.
        titleTextMargin.isVisible = title.isVisible && text.isVisible
        textIllustrationMargin.isVisible = (title.isVisible || text.isVisible) && illustration.isVisible
    }

    private fun setTextSize(textSize: Float) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * A listener is installed even for a null action, in which case a tap does nothing.
     * setOnClickListener also marks the card clickable again, even if universalBlock_clickable was
     * false.
     */
    fun setClickAction(onClickAction: (() -> Unit)?) {
        card.setOnClickListener {
            onClickAction?.invoke()
        }
    }

    companion object
}
