/*
 * Shows one chosen award as a rounded tile with its icon, name and background colour, plus a close
 * button whose action the caller supplies.
 */
package org.nordatra.app.newarch.screen.todo_parent.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import android.widget.LinearLayout
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout

class AwardCloseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedFrameLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this as the parent attaches the layout's views directly to this frame,
        // and the findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.layout_close_award, this)
        setRound(context.resources.getDimension(R.dimen.round))
    }

    /**
     * Can be called again with another award, because each call overwrites the icon, the name and
     * the colour; the colour resource id is turned into a colour int through ContextCompat before
     * it is applied.
     */
    fun apply(award: AwardItem) {
        findViewById<AppCompatImageView>(R.id.awardImageView).setImageResource(award.icon)
        findViewById<TextView>(R.id.awardNameTextView).setText(award.title)
        val backgroundColor = ContextCompat.getColor(context, award.background)
        findViewById<LinearLayout>(R.id.awardRootView).setBackgroundColor(backgroundColor)
    }

    /**
     * Each call replaces the previous listener on clearAwardButton, and the callback then runs on
     * every click.
     */
    fun setOnCloseClickListener(callback: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.clearAwardButton).setOnClickListener {
            callback.invoke()
        }
    }
}
