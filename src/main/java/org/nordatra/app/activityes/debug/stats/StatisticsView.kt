/*
 * Shows one week of statistics in a card: a chart, a legend, a week summary block and a day detail
 * block that takes the summary's place while a bar is chosen. setData stores the week, hooks the
 * chart's selection callback and fills the legend, totals and date range. Each chart selection
 * becomes an Action for handleAction, which moves a small State machine from Idle through Selected
 * and Settled to Fading and back to Idle. showSelection and hideSelection run two ValueAnimators,
 * one sliding the day block and one cross-fading the two blocks, and their end listeners feed
 * Settle or Reset back into handleAction.
 */
package org.nordatra.app.activityes.debug.stats

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import unnamed.DateTimeUtils
import unnamed.Injector
import unnamed.Legend
import unnamed.formatDuration

class StatisticsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Pattern gives weekday name, day of month and month name in the default locale, used as the
     * day block title.
     */
    private val dayFormat = SimpleDateFormat("EEEE dd MMMM")
    /**
     * Stays null until setData runs; showSelection returns early without it.
     */
    private var weekData: WeekStatDto? = null
    /**
     * Non-null only while the day block is sliding; the end listener clears it, and Settle waits
     * for this and weekAnimator to be null.
     */
    private var dayAnimator: ValueAnimator? = null
    private var weekAnimator: ValueAnimator? = null
    private val dateFormat = DateTimeUtils.getTimeFormat(true)

    /**
     * Full length in milliseconds of both the slide and the fade; the fades use it to work out how
     * much time an interrupted fade had left.
     */
    private val animDuration = 250L

    // Cross-fades the day info block with the week info block
    private fun applyAlphaFrame(animator: ValueAnimator) {
        // A value of 1 shows only the day block and 0 shows only the week block; non-Float values
        // are ignored.
        val value = animator.animatedValue as? Float ?: return
        findViewById<LinearLayout>(R.id.blockStatisticsDayInfo).alpha = value
        findViewById<LinearLayout>(R.id.blockStatisticsWeekInfo).alpha = 1 - value
    }

    /**
     * The index is the selected bar, or -1 for Idle, and is copied into each Action as
     * currentIndex.
     */
    sealed class State(val index: Int) {
        class Settled(index: Int): State(index)
        class Selected(index: Int): State(index)
        class Idle: State(-1)
        class Fading(index: Int): State(index)
    }

    private var state: State = State.Idle()

    /**
     * currentIndex is the state's index when the action was made and index2 is the bar it targets,
     * with -1 meaning no bar.
     */
    sealed class Action(val currentIndex: Int, val index2: Int) {
        class Settle(currentIndex: Int, index: Int): Action(currentIndex, index)
        class Select(currentIndex: Int, index: Int): Action(currentIndex, index)
        class Reset(currentIndex: Int, index: Int): Action(currentIndex, index)
        class Deselect(currentIndex: Int, index: Int): Action(currentIndex, index)
    }

    private fun onSelectionChanged(idx: Int) {
        // The chart reports -1 when its selection is cleared.
        val action = if (idx == -1) {
            Action.Deselect(state.index, idx)
        } else {
            // The day is sent 1-based, so the first bar is reported as day 1.
            Injector.get<AnalyticsTracker>().track(
                AnalyticsEvent.Map(
                    "lenta_week_app_report_data",
                    hashMapOf("day" to (idx + 1))
                )
            )
            Action.Select(state.index, idx)
        }
        handleAction(action)
    }

    // Horizontal position of the day info block so that it stays near the selected bar
    private fun computeDayInfoX(
        idx: Int,
        barAreaWidthPx: Int,
        chartWidthPx: Int,
        dayInfoViewPxW: Int
    ): Float {
        // Seven bars are handled; any other index puts the block at the left edge. For example,
        // with a 600 px chart, 200 px block and 80 px bar area, indexes 2 to 4 centre it at 200
        // and index 5 gives 600 - 200 - 80 = 320.
        return when (idx) {
            0 -> 0f
            1 -> barAreaWidthPx.toFloat()
            2 -> chartWidthPx * 0.5f - dayInfoViewPxW * 0.5f
            3 -> chartWidthPx * 0.5f - dayInfoViewPxW * 0.5f
            4 -> chartWidthPx * 0.5f - dayInfoViewPxW * 0.5f
            5 -> (chartWidthPx - dayInfoViewPxW - barAreaWidthPx).toFloat()
            6 -> (chartWidthPx - dayInfoViewPxW).toFloat()
            else -> 0f
        }
    }

    private fun showSelection(currentIndex: Int, index: Int)  {
        // Choosing the bar that is already selected changes nothing here.
        if (currentIndex == index) {
            return
        }
        if (index == -1) {
            throw IllegalStateException("selection idx should not be equal $index")
        }
        findViewById<StatisticsChart>(R.id.blockStatisticChart).invalidate()

        val titleTv = findViewById<TextView>(R.id.statisticsDayInfoTitle)
        val totalTv = findViewById<TextView>(R.id.statisticsDayInfoTotal)
        val cat0Text = findViewById<TextView>(R.id.dayInfoCat0Text)
        val cat1Text = findViewById<TextView>(R.id.dayInfoCat1Text)
        val cat2Text = findViewById<TextView>(R.id.dayInfoCat2Text)
        val cat0Image = findViewById<ImageView>(R.id.dayInfoCat0Image)
        val cat1Image = findViewById<ImageView>(R.id.dayInfoCat1Image)
        val cat2Image = findViewById<ImageView>(R.id.dayInfoCat2Image)

        // Without week data only the chart redraw above takes effect.
        val week = weekData ?: return
        val day = week.dayInfos[index]

        val totalMinutes = day.totalMinutes
        titleTv.text = dayFormat.format(day.date)
        // Minutes are split into hours and a remainder, so 125 min becomes 2 and 5.
        totalTv.text = context.formatDuration(
            totalMinutes / 60, totalMinutes % 60
        )
        // Only category indexes 0 to 2 have rows; a row whose category is missing from this day
        // keeps its earlier text and tint.
        day.categoryInfos.forEach {
            val label = context.getString(it.category.titleRes) + " - " + context.formatDuration(
                it.time / 60, it.time % 60
            )
            when (it.category.index) {
                0 -> { cat0Image.imageTintList = ColorStateList.valueOf(it.category.color); cat0Text.text = label }
                1 -> { cat1Image.imageTintList = ColorStateList.valueOf(it.category.color); cat1Text.text = label }
                2 -> { cat2Image.imageTintList = ColorStateList.valueOf(it.category.color); cat2Text.text = label }
            }
        }

        // Without chart geometry the block is neither moved nor faded in.
        val chartData = findViewById<StatisticsChart>(R.id.blockStatisticChart).chartData ?: return

        val dayInfoViewPxW = findViewById<LinearLayout>(R.id.blockStatisticsDayInfo).width
        val targetDayInfoX = computeDayInfoX(
            idx = index,
            barAreaWidthPx = chartData.barAreaWidthPx,
            chartWidthPx = chartData.chartWidthPx,
            dayInfoViewPxW = dayInfoViewPxW
        )

        // A visible block slides from its current x to the target; a hidden one jumps there, so it
        // is already in place when it fades in.
        if (findViewById<LinearLayout>(R.id.blockStatisticsDayInfo).alpha > 0f) {
            // Listeners are dropped before cancelling so the replaced animator's end callback
            // cannot clear dayAnimator or send a Settle for an older selection.
            dayAnimator?.removeAllListeners()
            dayAnimator?.cancel()
            dayAnimator = ValueAnimator().apply {
                duration = animDuration
                setFloatValues(findViewById<LinearLayout>(R.id.blockStatisticsDayInfo).x, targetDayInfoX)
                addUpdateListener { updateDayInfoPosition(this, it) }
                addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            dayAnimator = null
                            handleAction(Action.Settle(currentIndex, index))
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                    }
                )
            }

            dayAnimator!!.start()
        } else {
            findViewById<LinearLayout>(R.id.blockStatisticsDayInfo).x = targetDayInfoX
        }

        // The fade runs only when coming from no selection or when a fade is still in progress;
        // moving between bars while the day block is fully shown needs no fade.
        if (currentIndex == -1 || weekAnimator != null) {
            weekAnimator?.pause()
            // The new fade takes only the time the old one had used, so a fade-out interrupted
            // after 100 ms becomes a 150 ms fade-in from its current alpha.
            val leftTime = animDuration - (weekAnimator?.currentPlayTime ?: 0L)
            val startAlpha = (weekAnimator?.animatedValue as? Float ?: 0f)
            weekAnimator?.cancel()
            weekAnimator = ValueAnimator().apply {
                setFloatValues(startAlpha, 1f)
                addUpdateListener { applyAlphaFrame(it) }
                // Clamped because currentPlayTime can exceed the duration.
                duration = maxOf(leftTime, 0L)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        weekAnimator = null
                        handleAction(Action.Settle(currentIndex, index))
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                    }
                )
            }
            weekAnimator!!.start()
        }
    }

    /**
     * Sets x from the animator given first; the second argument is not read.
     */
    private fun updateDayInfoPosition(animator: ValueAnimator, anim: ValueAnimator) {
        findViewById<LinearLayout>(R.id.blockStatisticsDayInfo).x = animator.animatedValue as Float
    }

    private fun hideSelection(currentIndex: Int, index: Int) {
        // Set before the fade starts so the state shows a fade-out is under way.
        state = State.Fading(index)
        findViewById<StatisticsChart>(R.id.blockStatisticChart).setHighlighted(false)
        // An interrupted fade-in that had played 100 ms is reversed in 100 ms from its current
        // alpha; with no fade running the full 250 ms is used from alpha 1.
        val leftTime = weekAnimator?.currentPlayTime ?: animDuration
        val startAlpha = weekAnimator?.animatedValue as? Float ?: 1f
        weekAnimator?.cancel()
        // The slide is stopped too, so the hidden block stays where it was.
        dayAnimator?.cancel()
        weekAnimator = ValueAnimator().apply {
            setFloatValues(startAlpha, 0f)
            addUpdateListener { applyAlphaFrame(it) }
            duration = leftTime
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Once the fade-out ends, Reset turns off highlighting and returns the state
                    // to Idle.
                    handleAction(Action.Reset(currentIndex, index))
                    weekAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
        }
        weekAnimator?.start()
    }

    private fun handleAction(action: Action)  {
        when (action) {
            is Action.Settle -> {
                // Both end listeners send Settle, but only the one that finishes last, with both
                // animators cleared, moves the state to Settled and highlights the chart.
                if (state is State.Selected) {
                    if (weekAnimator == null && dayAnimator == null) {
                        state = State.Settled(action.index2)
                        findViewById<StatisticsChart>(R.id.blockStatisticChart).setHighlighted(true)
                    }
                }
            }
            is Action.Select -> {
                // Highlighting is turned off while the new selection animates and comes back on at
                // Settle.
                findViewById<StatisticsChart>(R.id.blockStatisticChart).setHighlighted(false)
                showSelection(action.currentIndex, action.index2)
                // Set after showSelection, which sends Settle only from animation end callbacks.
                state = State.Selected(action.index2)
            }

            is Action.Reset -> {
                findViewById<StatisticsChart>(R.id.blockStatisticChart).setHighlighted(false)
                state = State.Idle()
            }

            is Action.Deselect -> {
                hideSelection(action.currentIndex, action.index2)
            }
        }
    }

    /**
     * The legend layout needs one row per LEGEND_ITEMS entry, each row holding the icon as child 0
     * and the title as child 1.
     */
    private fun populateLegend() {
        Legend.LEGEND_ITEMS.forEachIndexed { i, item ->
            val legendRow = findViewById<LinearLayout>(R.id.blockStatisticLegend).getChildAt(i) as ViewGroup
            (legendRow.getChildAt(1) as TextView).setText(item.titleRes)
            (legendRow.getChildAt(0) as ImageView).imageTintList = ColorStateList.valueOf(item.color)
        }
    }

    private fun updateWeekInfo(week: WeekStatDto) {
        // The week's first and last day give the range and both are read in UTC; dayInfos must not
        // be empty.
        val f  = DateTimeUtils.getDayMonthNameFormat()
        val weekTv  = findViewById<TextView>(R.id.statisticsWeekInfoTime)
        val totalMinutes = week.totalMinutes

        weekTv.text = context.formatDuration(
            totalMinutes / 60, totalMinutes % 60
        )
        val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val startTime = week.dayInfos.first().date
        val endTime = week.dayInfos.last().date

        c.time = startTime
        val firstDayOfMonth = c.get(Calendar.DAY_OF_MONTH)
        val firstMonthOfWeek = c.get(Calendar.MONTH)
        c.time = endTime
        val lastMonthOfWeek = c.get(Calendar.MONTH)

        // When both ends fall in one month only the first day number is shown before the formatted
        // end, as in "3 - " followed by the end date; otherwise both ends are formatted in full.
        findViewById<TextView>(R.id.statisticsWeekInfoInterval).text = if (firstMonthOfWeek==lastMonthOfWeek) {
            "$firstDayOfMonth - ${f.format(endTime)}"
        } else {
            "${f.format(startTime)} - ${f.format(endTime)}"
        }
    }

    fun setData(data: WeekStatDto) {
        // Stored before the chart gets the data so a selection the chart reports afterwards fills
        // the day block from this week.
        weekData = data
        findViewById<StatisticsChart>(R.id.blockStatisticChart).setSelectionChangedListener(this::onSelectionChanged)
        findViewById<StatisticsChart>(R.id.blockStatisticChart).setData(data)
        populateLegend()
        updateWeekInfo(data)
        findViewById<TextView>(R.id.blockStatisticsDate).text = dateFormat.format(data.time)
    }
}
