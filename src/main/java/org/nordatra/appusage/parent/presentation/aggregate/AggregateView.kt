/*
 * A Material card that shows one AggregateState as a set of optional sections. setState first
 * hides every section, then walks the state's items in order and shows and fills only the views
 * each item names. The buttons and the unpaid-time bar pass their clicks on to callbacks carried
 * by the items. One CountDownTimer is shared by both timer item kinds: starting a new one cancels
 * the old one, and hideAllViews and detaching from the window also cancel it.
 */
package org.nordatra.appusage.parent.presentation.aggregate

import android.content.Context
import android.graphics.Outline
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.google.android.material.card.MaterialCardView
import java.util.Date
import org.nordatra.tenetds.R
import unnamed.AggregateBinding
import unnamed.ColorResolver
import unnamed.Logger
import org.koin.core.component.KoinComponent
import unnamed.setDebouncedClickListener

class AggregateView constructor(
    context: Context, attrs: AttributeSet?
) : MaterialCardView(context, attrs), KoinComponent {

    private val binding = AggregateBinding.inflate(LayoutInflater.from(context), this)
    private var timer: CountDownTimer? = null
    /**
     * The margin is read once from the inflated layout, before any item can change it. This line
     * must come after binding is set up. Timer2 writes this value back because
     * TimerWithoutTopMargin sets the same layout's margin to 0.
     */
    private val timerTopMargin =
        (binding.timerLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin

    init {
        setCardBackgroundColor(context.getColor(R.color.unique_bg_layer2))
        strokeColor = android.graphics.Color.TRANSPARENT
    }

    /**
     * Only visibility is reset here, so old texts and click listeners stay on the hidden views
     * until an item sets them again. The timer is cancelled too, so a hidden countdown stops
     * updating its text.
     */
    private fun hideAllViews() {
        binding.headerText.isVisible = false
        binding.unpaidPercentRoot.isVisible = false
        binding.unpaidPercentButton.isVisible = false
        binding.timeWithPerDayTitleLayout.isVisible = false
        binding.boldTime.isVisible = false
        binding.timeDescriptionTextView.isVisible = false
        binding.boldTitle.isVisible = false
        binding.subtitle.isVisible = false
        binding.timerLayout.isVisible = false
        timer?.cancel()
        binding.blockPhoneButton.isVisible = false
        binding.unblockPhoneButton.isVisible = false
        binding.howToSetUpButton.isVisible = false
    }

    private fun startCountDownTimer(endBlocking: Date) {
        // Cancelling first keeps at most one timer writing to timerView when timer items repeat
        // across states.
        timer?.cancel()
        Logger.tag("timer_debug").log("startCountDownTimer = endBlocking = $endBlocking")
        val timeInterval = endBlocking.time - System.currentTimeMillis()
        // If the end time is now or already past, no timer is started and zeros are shown. The old
        // cancelled timer stays in the field.
        if (timeInterval > 0) {
            timer = object : CountDownTimer(timeInterval, 1000L) {
                // onFinish does nothing, so the text from the last tick stays on screen.
                override fun onFinish() {}
                override fun onTick(millisUntilFinished: Long) {
                    // Example: 3,725,000 ms left gives hours 1, minutes 125,000 / 60,000 = 2 and
                    // seconds 5,000 / 1,000 = 5, shown as "01:02:05". Hours never wrap at 24, so
                    // 30 hours left shows "30:00:00".
                    val hours = millisUntilFinished / DateUtils.HOUR_IN_MILLIS
                    val minutes: Long =
                        (millisUntilFinished % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS
                    val seconds: Long =
                        (millisUntilFinished % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS
                    val time = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                    binding.timerView.text = time
                }
            }.apply {
                start()
            }
        } else binding.timerView.text = "00:00:00"
    }

    /**
     * This stops ticks from writing into a view that is no longer attached.
     */
    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    fun setState(state: AggregateState) {
        Logger.tag("aggregate_debug").log("apply state refactored = ${state}")
        // Hiding everything first means only the listed items show. When two items touch the same
        // view, such as both timer kinds, the later item in the list decides the margin and the
        // running timer.
        hideAllViews()
        state.items.forEach { item: AggregateItem ->
            when (item) {
                AggregateItem.Header -> {
                    binding.headerText.isVisible = true
                }
                is AggregateItem.Title -> {
                    binding.boldTitle.isVisible = true
                    binding.boldTitle.text = item.text
                }
                is AggregateItem.Subtitle -> {
                    binding.subtitle.isVisible = true
                    binding.subtitle.text = item.text
                }
                is AggregateItem.BoldTimeInAppsText -> {
                    // Both time-text items share this layout, so it shows when either one is
                    // present.
                    binding.timeWithPerDayTitleLayout.isVisible = true
                    binding.boldTime.isVisible = true
                    binding.boldTime.text = item.text
                }
                is AggregateItem.RegularTimeInAppsText -> {
                    binding.timeWithPerDayTitleLayout.isVisible = true
                    binding.timeDescriptionTextView.isVisible = true
                    binding.timeDescriptionTextView.text = item.text
                }
                is AggregateItem.UnpaidTimeProgressBar -> {
                    // The button is set to VISIBLE or GONE on every call, so a value from an
                    // earlier state never carries over.
                    binding.unpaidPercentButton.setVisibility(if (item.isExactTimeButton) View.VISIBLE else View.GONE)
                    binding.unpaidPercentRoot.isVisible = true
                    // The whole bar is clickable. If the callback is null, a click does nothing.
                    binding.unpaidPercentRoot.setDebouncedClickListener {
                        item.onViewExactTimeClicked?.invoke()
                    }
                    binding.unpaidPercentText.text = item.timeText
                    binding.unpaidPercentValue.apply {
                        // Clip the fill to the free-time fraction of the view's width
                        outlineProvider = object : ViewOutlineProvider() {
                            override fun getOutline(view: View, outline: Outline) {
                                // The clip is recomputed from the view's current width. Example:
                                // width 200 px and freeTimePercent 0.35 clip the fill to 70 px.
                                outline.setRect(
                                    0, 0, (view.width * item.freeTimePercent).toInt(), view.height
                                )
                            }
                        }
                        // Without clipToOutline the outline would not limit drawing, and the fill
                        // would cover the full width.
                        clipToOutline = true
                        imageTintList =
                            ColorResolver.getColorStateList(context, item.backgroundColorRes)
                    }
                    binding.unpaidPercentImage.setBackgroundResource(item.iconRes)
                }
                is AggregateItem.Timer2 -> {
                    binding.timerLayout.isVisible = true
                    // This puts back the margin captured at construction, undoing an earlier
                    // zero-margin timer item.
                    binding.timerLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = timerTopMargin
                    }
                    startCountDownTimer(item.untilDate)
                }
                is AggregateItem.TimerWithoutTopMargin -> {
                    binding.timerLayout.isVisible = true
                    // This zero margin stays until a later Timer2 item puts the original one back.
                    binding.timerLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = 0
                    }
                    startCountDownTimer(item.untilDate)
                }
                is AggregateItem.BlockPhoneButton -> {
                    binding.blockPhoneButton.isVisible = true
                    // Each call replaces the listener, so the click runs the callback from the
                    // latest state.
                    binding.blockPhoneButton.setDebouncedClickListener {
                        item.onClickAction.invoke()
                    }
                }
                is AggregateItem.UnlockPhoneButton -> {
                    binding.unblockPhoneButton.isVisible = true
                    binding.unblockPhoneButton.setDebouncedClickListener {
                        item.onClickAction.invoke()
                    }
                }
                is AggregateItem.HowToSetupButton -> {
                    binding.howToSetUpButton.isVisible = true
                    binding.howToSetUpButton.setDebouncedClickListener {
                        item.onClickAction.invoke()
                    }
                }
                else -> {}
            }
        }
    }
}
