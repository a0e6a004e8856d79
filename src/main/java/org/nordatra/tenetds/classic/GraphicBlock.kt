package org.nordatra.tenetds.classic

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import org.nordatra.tenetds.R
import unnamed.BackgroundType
import unnamed.ControlAreaType
import unnamed.IllustrationType
import unnamed.color
import unnamed.dp

/**
 * A picture on a coloured rounded background, with an optional push-like note at its bottom.
 */
class GraphicBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val illustration = ImageView(context).apply { adjustViewBounds = true }
    private val pushIcon = ImageView(context).apply { setPadding(dp(6)) }
    private val pushTitle = TextView(context, null, 0, R.style.TextAppearance_Tenet_Title)
    private val pushSubtitle = TextView(context, null, 0, R.style.TextAppearance_Tenet_Subtitle)
    private val push = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dp(12))
        background = rounded(context.color(R.color.deep_001))
        addView(pushIcon, LinearLayout.LayoutParams(dp(36), dp(36)).apply { marginEnd = dp(12) })
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(pushTitle)
            addView(pushSubtitle)
        })
    }

    init {
        addView(illustration, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(push, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            setMargins(dp(16), dp(16), dp(16), dp(16))
        })
        setIllustrationType(IllustrationType.OFF)
        setBackgroundType(BackgroundType.OFF)
        setPushContent(null, null, null, null)
        setControlArea(ControlAreaType.DISABLED)
    }

    fun setIllustrationType(type: IllustrationType) {
        val imageRes = type.imageRes
        if (imageRes != null) illustration.setImageResource(imageRes) else illustration.setImageDrawable(null)
        illustration.isVisible = imageRes != null
    }

    fun setBackgroundType(type: BackgroundType) {
        background = type.colorRes?.let { rounded(context.color(it)) }
    }

    /**
     * With DISABLED the block takes no taps, so they reach the views under it.
     */
    fun setControlArea(type: ControlAreaType) {
        isClickable = type == ControlAreaType.ENABLED
        isFocusable = type == ControlAreaType.ENABLED
    }

    /**
     * The note shows when any of its parts is given; a null background leaves the icon plain.
     */
    fun setPushContent(iconBackgroundColor: Int?, icon: Drawable?, title: String?, subtitle: String?) {
        pushIcon.setImageDrawable(icon)
        pushIcon.background = iconBackgroundColor?.let {
            GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(it)
            }
        }
        pushIcon.isVisible = icon != null
        pushTitle.text = title
        pushTitle.isVisible = !title.isNullOrEmpty()
        pushSubtitle.text = subtitle
        pushSubtitle.isVisible = !subtitle.isNullOrEmpty()
        push.isVisible = icon != null || !title.isNullOrEmpty() || !subtitle.isNullOrEmpty()
    }

    private fun rounded(color: Int) = GradientDrawable().apply {
        cornerRadius = dp(16f)
        setColor(color)
    }
}
