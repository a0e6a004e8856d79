/*
 * Shows only the chosen award's point value in a rounded chip, next to a clear button whose action
 * the caller supplies.
 */
package org.nordatra.app.newarch.screen.todo_parent.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout

class AwardPriceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedFrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_price_award, this)
        setRound(context.resources.getDimension(R.dimen.round))
    }

    fun apply(award: AwardItem) {
        // The number goes into awardNameTextView as plain text, for example 100 for AWARD3. The
        // award's icon, name and colour are not used.
        findViewById<TextView>(R.id.awardNameTextView).text = award.award.toString()
    }

    /**
     * Replaces any earlier listener on clearPriceButton.
     */
    fun setOnCloseClickListener(callback: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.clearPriceButton).setOnClickListener {
            callback.invoke()
        }
    }
}
