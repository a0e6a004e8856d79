/*
 * Shows a ParentAward's award value as text in a rounded frame, with a close button that forwards
 * its clicks to a callback the caller supplies.
 */
package org.nordatra.app.newarch.screen.todoparent.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import org.nordatra.app.R
import org.nordatra.styles.parent.R.dimen
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout
import unnamed.AwardPriceBinding
import unnamed.ParentAward

class AwardPriceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init, so the binding is inflated and attached before setRound runs.
     */
    private val binding = AwardPriceBinding
        .inflate(LayoutInflater.from(context), this, true)

    init {
        setRound(context.resources.getDimension(dimen.round))
    }

    fun bindAward(award: ParentAward) {
        // The text is award.award's toString() result, with no formatting or localization.
        binding.priceText.text = award.award.toString()
    }

    /**
     * A later call replaces the previous callback.
     */
    fun setOnCloseClickListener(callback: () -> Unit) {
        binding.closeButton.setOnClickListener {
            callback.invoke()
        }
    }
}
