/*
 * Draws one tariff function row. First, bind resets the reused view to a neutral state: no slide,
 * no row click, gray text and no strike-through. Then it styles the icon, text color, question
 * icon and paddings by the function's type. FINGER rows run an endless back-and-forth slide of the
 * icon, held in the animator field. Question-icon taps, and whole-row taps on FINGER rows, go to
 * onClickQuestionListener. The two setter methods replace the row listener with FingerListener
 * calls, but bind clears that listener, so they only last if called after it.
 */
package org.nordatra.app.tariffsData.tariffCardFragment.adapter.viewHolders

import android.animation.ValueAnimator
import android.graphics.Paint
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import org.nordatra.app.R
import org.nordatra.app.databinding.ItemTariffFunctionNewBinding
import org.nordatra.app.tariffsData.data.TariffFunction
import org.nordatra.app.tariffsData.data.TariffFunctionType
import org.nordatra.app.tariffsData.tariffCardFragment.adapter.FingerListener
import org.nordatra.uikit.extensions.dpToPx

class FunctionViewHolder(
    private val binding: ItemTariffFunctionNewBinding,
    private val savedCode: String,
    private val onClickQuestionListener: (TariffFunction) -> Unit = {}


) : RecyclerView.ViewHolder(binding.root) {

    // Holds the running FINGER animation, or null. It is kept so that bind and setAnimation can
    // cancel it.
    private var animator: ValueAnimator? = null

    fun bind(function: TariffFunction) {
        // Cancel the animation and zero the offset before anything else. Otherwise a recycled
        // holder that last showed FINGER would keep sliding its icon, or leave it shifted, on a
        // row of another type.
        animator?.cancel()
        animator = null
        binding.iconFunction.translationX = 0f
        // Drops any row listener left from an earlier binding. Only FINGER sets one again below,
        // so rows of other types are not clickable as a whole.
        itemView.setOnClickListener(null)
        // Gray is the default text color. FILLED and ENABLE_INSURANCE override it with orange, and
        // FINGER with blue.
        binding.nameFunction.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                R.color.gray_70
            )
        )

        // Clears only the strike-through bit and keeps the other paint flags. DISABLE_INSURANCE
        // sets the bit again.
        binding.nameFunction.paintFlags =
            binding.nameFunction.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

        when (function.type) {
            TariffFunctionType.FILLED -> {
                binding.iconFunction.setImageResource(R.drawable.ic_gold_toggle)
                binding.nameFunction.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.legacy_orange_base
                    )
                )
                // Only FILLED gets left padding on the container. The other types reset it to zero
                // because the view may have been FILLED before.
                setFillPaddingFunction(binding.functionContainer)
                binding.nameFunction.setText(function.name)
                binding.iconQuestion.isVisible = false
                // FILLED is the only type without the 2dp right padding on the main container.
                binding.mainContainer.setPadding(
                    0, 2.dpToPx, 0, 0
                )
            }

            TariffFunctionType.LOCKED -> {
                binding.iconFunction.setImageResource(R.drawable.ic_locked_fill)
                setDefaultPaddingFunction(binding.functionContainer)
                binding.nameFunction.setText(function.name)
                binding.iconQuestion.isVisible = false
                binding.mainContainer.setPadding(
                    0, 2.dpToPx, 2.dpToPx, 0
                )
            }

            TariffFunctionType.DEFAULT -> {
                binding.iconFunction.setImageResource(R.drawable.ic_ok_toggle)
                setDefaultPaddingFunction(binding.functionContainer)
                binding.nameFunction.setText(function.name)
                binding.iconQuestion.isVisible = false
                binding.mainContainer.setPadding(
                    0, 2.dpToPx, 2.dpToPx, 0
                )
            }

            TariffFunctionType.ENABLE_INSURANCE -> {
                binding.iconFunction.setImageResource(R.drawable.ic_gold_shield)
                binding.nameFunction.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.legacy_orange_base
                    )
                )
                // With a saved code, the text is the price string formatted with that code.
                // Otherwise function.name is read as a string resource id.
                binding.nameFunction.text = if (savedCode.isNotEmpty()) {
                    itemView.context.getString(
                        R.string.point_insurance_in_card_fragment_with_price, savedCode
                    )
                } else {
                    itemView.context.getString(function.name)
                }
                binding.iconQuestion.setImageResource(R.drawable.ic_blue_question_with_ellipse)
                binding.iconQuestion.isVisible = true
                setDefaultPaddingFunction(binding.functionContainer)
                binding.mainContainer.setPadding(
                    0, 2.dpToPx, 2.dpToPx, 0
                )
            }

            TariffFunctionType.DISABLE_INSURANCE -> {
                binding.iconFunction.setImageResource(R.drawable.ic_default_shield)
                binding.iconQuestion.setImageResource(R.drawable.ic_blue_question_with_ellipse)
                binding.iconQuestion.isVisible = true
                binding.nameFunction.apply {
                    // Strikes the name through. The reset at the top of bind removes it when the
                    // holder is reused for another type.
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
                binding.nameFunction.text = if (savedCode.isNotEmpty()) {
                    itemView.context.getString(
                        R.string.point_insurance_in_card_fragment_with_price, savedCode
                    )
                } else {
                    itemView.context.getString(function.name)
                }
                setDefaultPaddingFunction(binding.functionContainer)
                binding.mainContainer.setPadding(
                    0, 2.dpToPx, 2.dpToPx, 0
                )
            }

            TariffFunctionType.FINGER -> {
                binding.iconFunction.setImageResource(R.drawable.ic_yellow_finger)
                // Starts the endless slide; setAnimation cancels any earlier one first.
                setAnimation(binding.iconFunction)
                binding.nameFunction.setText(function.name)
                binding.nameFunction.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.legacy_blue
                    )
                )
                binding.iconQuestion.isVisible = false
                setDefaultPaddingFunction(binding.functionContainer)
                binding.mainContainer.setPadding(
                    0, 2.dpToPx, 2.dpToPx, 0
                )
                // A whole-row tap reports the function through the same callback as the question
                // icon.
                itemView.setOnClickListener {
                    onClickQuestionListener(function)
                }
            }

            TariffFunctionType.STAR -> {
                binding.iconFunction.setImageResource(R.drawable.ic_function_star)
                setDefaultPaddingFunction(binding.functionContainer)
                binding.nameFunction.setText(function.name)
                binding.iconQuestion.isVisible = false
                binding.mainContainer.setPadding(
                    0, 2.dpToPx, 2.dpToPx, 0
                )
            }
        }
        // Set for every type, even when the icon is hidden, so the icon always reports the
        // function currently bound and never one from an earlier binding.
        binding.iconQuestion.setOnClickListener {
            onClickQuestionListener(function)
        }
    }

    private fun setFillPaddingFunction(view: View) {
        // Sets 4dp of left padding; the top, right and bottom stay zero.
        view.setPadding(
            4.dpToPx, 0.dpToPx, 0, 0.dpToPx
        )
    }

    private fun setDefaultPaddingFunction(view: View) {
        view.setPadding(0, 0, 0, 0)
    }

    // Replaces whatever row listener bind set. Bind clears it again on the next rebind.
    fun setFingerClickListener(listener: FingerListener) {
        itemView.setOnClickListener {
            listener.showViewPager()
        }
    }

    // The position is captured as passed here, not looked up when the tap happens.
    fun setClickListener(listener: FingerListener, position: Int) {
        itemView.setOnClickListener {
            listener.trackFeatureClick(position)
        }
    }

    // Cancels the previous animator before replacing it, so each holder runs at most one.
    fun setAnimation(view: View) {
        animator?.cancel()
        with(ValueAnimator()) {
            animator = this
            duration =  ANIMATION_TIME
            // Animates from 0 to 8dp in pixels. With REVERSE and INFINITE repeat, the icon slides
            // 8dp right over 700ms, then back, until the animation is cancelled.
            setFloatValues(0f, ANIMATION_STEP.dpToPx.toFloat())
            addUpdateListener {
                // The cast holds because setFloatValues makes the animated value a Float.
                view.translationX = it.animatedValue as Float
            }
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    companion object {
        /**
         * Slide distance in dp, converted to pixels in setAnimation; ANIMATION_TIME is the length
         * of one leg in milliseconds.
         */
        const val ANIMATION_STEP = 8
        const val ANIMATION_TIME = 700L
    }
}
