package org.nordatra.commonds

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import org.nordatra.tenetds.R

/**
 * A centred title with a subtitle under it; an empty line is hidden.
 */
class TextCombo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context, null, 0, R.style.TextAppearance_Tenet_Title)
    private val subtitleView = TextView(context, null, 0, R.style.TextAppearance_Tenet_Subtitle)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        titleView.gravity = Gravity.CENTER
        subtitleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(subtitleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setTitle(null)
        setSubtitle(null)
    }

    fun setTitle(title: CharSequence?) = show(titleView, title)

    fun setSubtitle(subtitle: CharSequence?) = show(subtitleView, subtitle)

    fun getTitle(): CharSequence = titleView.text

    fun getSubtitle(): CharSequence = subtitleView.text

    private fun show(view: TextView, text: CharSequence?) {
        view.text = text
        view.isVisible = !text.isNullOrEmpty()
    }
}
