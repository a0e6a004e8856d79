package org.nordatra.pedometer.parent.impl

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.google.android.material.R as MaterialR
import kotlin.math.abs
import org.nordatra.strings.R.string
import org.nordatra.tenetds.R.style
import unnamed.DimensionUtils
import unnamed.PedometerViewBinding

@SuppressLint("CustomViewStyleable")
internal class PedometerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = MaterialR.attr.materialCardViewStyle
) : CardView(context, attrs, defStyleAttr) {

    private val binding = PedometerViewBinding.inflate(LayoutInflater.from(context), this)

    // Card elevation taken from the Tenet card view style
    private val groupElevation by lazy {
        context.obtainStyledAttributes(
            style.Widget_Tenet_CardView,
            MaterialR.styleable.CardView
        )
            .getDimensionPixelSize(androidx.cardview.R.styleable.CardView_cardElevation, 0)
            .toFloat()
    }

    /**
     * Percentage difference between the two totals; a non-zero difference below 1% is shown as "1".
     */
    private fun percentChange(currentWeekStepsTotal: Int, previousWeekStepsTotal: Int): String =
        abs((currentWeekStepsTotal - previousWeekStepsTotal).toFloat() / previousWeekStepsTotal * 100).let {
            if (it < 1f && it > 0f) "1" else it.toInt().toString()
        }

    private fun formatSteps(value: Float, context: Context): String =
        if (value < 1000f) value.toInt().toString() else context.getString(string.thousands_placeholder, (value / 1000).toInt().toString())

    /**
     * Shows the average daily steps of the current week up to today, the comparison with the previous week
     * and the diagram of the current week.
     */
    fun bind(state: PedometerState) {
        val hasSteps = state.currentWeekSteps.any { it.steps != 0 }
        val hasPreviousSteps = state.previousWeekSteps.any { it.steps != 0 }
        val currentSteps = state.currentWeekSteps.sumOf { it.steps }
        val previousSteps = state.previousWeekSteps.sumOf { it.steps }
        val changePercent = percentChange(currentSteps, previousSteps)
        // The divisor is today's index plus one, which counts the days of the week up to today.
        // This assumes the list runs oldest first. Example: today at index 2 divides the total by
        // 3. Without an entry for today, it is the number of listed days.
        val averageSteps = currentSteps.toFloat() / ((state.currentWeekSteps.indexOfFirst { DateUtils.isToday(it.date.time) }.takeIf { it >= 0 } ?: state.currentWeekSteps.lastIndex) + 1)

        val weekGrowthText = when {
            // The no-steps text takes precedence over any comparison.
            !hasSteps -> context.getString(string.pedometer_parent_no_steps_text)
            hasPreviousSteps && currentSteps > previousSteps -> context.getString(string.pedometer_parent_more_than_last_week_text, changePercent)
            hasPreviousSteps && currentSteps < previousSteps -> context.getString(string.pedometer_parent_less_than_last_week_text, changePercent)
            else -> ""
        }
        binding.averageStepsText.text = formatSteps(averageSteps, context)
        binding.weekComparisonText.text = weekGrowthText

        // The diagram draws the first item rightmost, so reversing puts the last day of the week
        // on the right.
        binding.diagram.setData(state.currentWeekSteps.toMutableList().reversed())
    }

    companion object {
        private val cornerRadius = DimensionUtils.dpToPx(16f)
        private val padding = DimensionUtils.dpToPxInt(24)
    }

    init {
        // Reading groupElevation here triggers the lazy style lookup. If the style has no
        // elevation, it falls back to 0.
        cardElevation = groupElevation
        radius = cornerRadius
        setContentPadding(padding, padding, padding, padding)
    }

}
