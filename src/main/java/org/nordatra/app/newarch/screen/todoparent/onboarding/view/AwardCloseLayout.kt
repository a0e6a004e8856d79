/*
 * Shows one ParentAward in a rounded frame: the icon, the title and a background color worked out
 * by ColorResolver go into views inflated through AwardCloseBinding. The close button hands its
 * clicks to whatever callback the caller last registered.
 */
package org.nordatra.app.newarch.screen.todoparent.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import org.nordatra.app.R
import org.nordatra.styles.parent.R.dimen
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout
import unnamed.AwardCloseBinding
import unnamed.ColorResolver
import unnamed.ParentAward

class AwardCloseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedFrameLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is attached to this view, and it is declared before init, so its child views
     * exist when init runs.
     */
    private val binding = AwardCloseBinding
        .inflate(LayoutInflater.from(context), this, true)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_close_award, this)
        // getDimension returns the corner radius in pixels, already scaled for screen density.
        setRound(context.resources.getDimension(dimen.round))
    }

    fun bindAward(award: ParentAward) {
        binding.awardImage.setImageResource(award.icon)
        binding.awardTitle.text = award.title
        // setBackgroundColor needs a resolved color value, so award.background goes through
        // ColorResolver first.
        val background = ColorResolver.resolve(context, award.background)
        binding.awardBackground.setBackgroundColor(background)
    }

    /**
     * The button holds only one click listener, so calling this again replaces the earlier
     * callback.
     */
    fun setOnCloseClickListener(callback: () -> Unit) {
        binding.closeButton.setOnClickListener {
            callback.invoke()
        }
    }
}
