/*
 * Supplies the five-star binding to BaseRatingBar and gives each star the same selector drawable,
 * resolved through ColorResolver against this view's context.
 */
package org.nordatra.tenetds.classic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import org.nordatra.tenetds.R
import unnamed.BaseRatingBar
import unnamed.ColorResolver
import unnamed.RatingBarBinding

class RatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRatingBar(context, attrs, defStyleAttr) {

    /**
     * Initialized before the init block, since Kotlin runs property initializers and init blocks
     * in declaration order, so applyStarDrawables finds the inflated stars.
     */
    override val binding = RatingBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyStarDrawables()
    }

    /**
     * One resolve call per star, so adding or removing a star in the layout means editing this
     * list too.
     */
    private fun applyStarDrawables() {
        binding.star1.setImageDrawable(
            ColorResolver.resolveDrawable(
                context,
                R.drawable.selector_parent_ratingbar
            )
        )

        binding.star2.setImageDrawable(
            ColorResolver.resolveDrawable(
                context,
                R.drawable.selector_parent_ratingbar
            )
        )

        binding.star3.setImageDrawable(
            ColorResolver.resolveDrawable(
                context,
                R.drawable.selector_parent_ratingbar
            )
        )

        binding.star4.setImageDrawable(
            ColorResolver.resolveDrawable(
                context,
                R.drawable.selector_parent_ratingbar
            )
        )

        binding.star5.setImageDrawable(
            ColorResolver.resolveDrawable(
                context,
                R.drawable.selector_parent_ratingbar
            )
        )
    }
}
