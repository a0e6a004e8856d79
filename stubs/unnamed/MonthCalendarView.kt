// Stand-in for the month calendar of the history's date picker (DatePickerFragment): a renamed vendor calendar
// library that no registry serves. Written from the fragment's calls only: a grid of the weeks that hold the shown
// month (neighbour-month days greyed, the current day marked), moved a month at a time by showNextMonth and
// showPreviousMonth or, where enabled, a horizontal swipe; a tap on a day tells the listener its date (midnight).
package unnamed

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class MonthCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface CalendarListener {
        fun onDayClick(date: Date?)
        fun onMonthScroll(date: Date?)
    }

    private val month = Calendar.getInstance().apply { startOfMonth() }
    private var currentDate: Date? = null
    private var listener: CalendarListener? = null
    private var firstDayOfWeek = Calendar.getInstance().firstDayOfWeek
    private var swipeScrollEnabled = true
    private var finishInflateListener: ((Int, Int) -> Unit)? = null
    private val header = LinearLayout(context)
    private val days = List(WEEKS * 7) { TextView(context) }

    private val swipes = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (abs(velocityX) <= abs(velocityY)) return false
            if (velocityX < 0) showNextMonth() else showPreviousMonth()
            return true
        }
    })

    /** The first day of the shown month, at midnight. */
    val firstDayOfCurrentMonth: Date get() = month.time

    init {
        orientation = VERTICAL
        addView(header)
        repeat(7) { header.addView(cell(TextView(context))) }
        days.chunked(7).forEach { week -> addView(LinearLayout(context).apply { week.forEach { addView(cell(it)) } }) }
        days.forEach { day -> day.setOnClickListener { listener?.onDayClick(it.tag as Date) } }
        render()
    }

    fun setListener(listener: CalendarListener?) {
        this.listener = listener
    }

    /** Shows the month of [date] with that day marked. */
    fun setCurrentDate(date: Date) {
        currentDate = date
        month.time = date
        month.startOfMonth()
        render()
    }

    fun setFirstDayOfWeek(dayOfWeek: Int) {
        firstDayOfWeek = dayOfWeek
        render()
    }

    fun setSwipeScrollEnabled(enabled: Boolean) {
        swipeScrollEnabled = enabled
    }

    /** Called with the view's width and height once it is laid out (at once when it already is). */
    fun setFinishInflateListener(listener: (Int, Int) -> Unit) {
        finishInflateListener = listener
        if (width > 0) listener(width, height)
    }

    fun showNextMonth() = scrollMonths(1)

    fun showPreviousMonth() = scrollMonths(-1)

    private fun scrollMonths(count: Int) {
        month.add(Calendar.MONTH, count)
        render()
        listener?.onMonthScroll(month.time)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = swipeScrollEnabled && swipes.onTouchEvent(event)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        finishInflateListener?.invoke(w, h)
    }

    private fun render() {
        val names = DateFormatSymbols.getInstance().shortWeekdays
        repeat(7) { (header.getChildAt(it) as TextView).text = names[(firstDayOfWeek - 1 + it) % 7 + 1] }
        val day = month.clone() as Calendar
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7))
        val current = currentDate?.let { Calendar.getInstance().apply { time = it } }
        days.forEach { cell ->
            cell.tag = day.time
            cell.text = day.get(Calendar.DAY_OF_MONTH).toString()
            cell.setTextColor(if (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) Color.BLACK else Color.LTGRAY)
            cell.isSelected = current != null && current.get(Calendar.YEAR) == day.get(Calendar.YEAR) &&
                current.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
            cell.setBackgroundColor(if (cell.isSelected) CURRENT_DAY_COLOR else Color.TRANSPARENT)
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
    }

    private fun cell(view: TextView) = view.apply {
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(0, (CELL_HEIGHT_DP * resources.displayMetrics.density).toInt(), 1f)
    }

    private fun Calendar.startOfMonth() {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private companion object {
        const val WEEKS = 6
        const val CELL_HEIGHT_DP = 40
        const val CURRENT_DAY_COLOR = 0x332196F3
    }
}
