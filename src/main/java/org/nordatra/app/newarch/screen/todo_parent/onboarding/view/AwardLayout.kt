/*
 * Renders an award as a rounded, pressable tile that shows its icon, name, point value and
 * background colour.
 */
package org.nordatra.app.newarch.screen.todo_parent.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import android.widget.LinearLayout
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout

class AwardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedFrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_award, this)
        // Resolves the theme's selectableItemBackground with resolveRefs true, so resourceId holds
        // the final drawable id, and sets that drawable as this frame's background to give press
        // feedback.
        with(TypedValue()) {
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
            setBackgroundResource(resourceId)
        }
        setRound(context.resources.getDimension(R.dimen.round))
    }

    /**
     * The colour is set on the inner awardRootView, so the outer frame keeps the pressable
     * background set in init.
     */
    fun apply(award: AwardItem) {
        findViewById<AppCompatImageView>(R.id.awardImageView).setImageResource(award.icon)
        findViewById<TextView>(R.id.awardNameTextView).setText(award.title)
        // The points are printed as a plain integer with no digit grouping, for example 20000 for
        // AWARD5.
        findViewById<TextView>(R.id.awardValueTextView).text = award.award.toString()
        val backgroundColor = ContextCompat.getColor(context, award.background)
        findViewById<LinearLayout>(R.id.awardRootView).setBackgroundColor(backgroundColor)
    }
}
