/*
 * Month calendar picker shown as a fragment, with a Koin-resolved presenter that decides the
 * selected month and whether paging backward or forward is allowed. The presenter is built from
 * the serialized arguments passed to newInstance and pushes state through the
 * DatePickerScrollListener setters. The arrow handlers check those flags against the current date
 * before paging. A tapped day inside the displayed month goes to the first child of the
 * ScreenContainer, and then the picker pops itself off the back stack.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.app.newarch.screen.historyscreen.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.mvp.mainactivity.container.ScreenContainer
import unnamed.ArgumentDelegate
import unnamed.DatePickerPresenter
import unnamed.DatePickerScrollListener
import unnamed.DateSelectionReceiver
import unnamed.MonthCalendarView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.reflect.KProperty

/**
 * Datepicker fragment
 *
 * @property canScrollAfter used to toggle `next` clicks
 * @property canScrollBefore used to toggle `prev` clicks
 */
class DatePickerFragment : BaseMvpFragment<DatePickerScrollListener, Any>(),
    DatePickerScrollListener {

    override fun setCanScrollAfter(canScrollAfter: Boolean) {
        this.canScrollAfter = canScrollAfter
    }

    override fun setCanScrollBefore(canScrollBefore: Boolean) {
        this.canScrollBefore = canScrollBefore
    }

    /**
     * Moves the shared companion calendar to the given millis and shows that date, with the
     * localized standalone month name and year as the title.
     */
    override fun setSelectedDate(selectedDate: Long) {
        calendar.timeInMillis = selectedDate
        viewHolder.calendar.setCurrentDate(calendar.time)
        viewHolder.title.text = monthFormat.format(Date(selectedDate)).trim()
    }

    private var canScrollBefore: Boolean = true
    private var canScrollAfter: Boolean = false

    private lateinit var viewHolder: DatePicker

    // Reads the arguments passed to newInstance
    private val initialParams: DatePickerDialogArguments by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "KEY_ARGS"
        val value = thisRef.arguments?.get(key)
        // A missing argument also fails, on the non-null cast below, so the fragment must be
        // created through newInstance.
        if (value != null && value !is DatePickerDialogArguments) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as DatePickerDialogArguments
    }

    /**
     * Runs on the first access (the base attaches it in onViewCreated) and is not synchronized, so it is
     * main-thread only. Koin receives the fragment arguments as the constructor parameter.
     */
    override val presenter: DatePickerPresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            DatePickerPresenter::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            { parametersOf(initialParams) }
        )
    }

    fun providePresenter(): DatePickerPresenter {
        return presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_datepicker,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the base call, which attaches the presenter, so a presenter callback into
        // setSelectedDate during that call finds viewHolder ready.
        viewHolder = DatePicker(view)
        super.onViewCreated(view, savedInstanceState)
        viewHolder.previousBtn.setOnClickListener(::onPrevClicked)
        viewHolder.nextBtn.setOnClickListener(::onNextClicked)
        viewHolder.calendar.setListener(object : MonthCalendarView.CalendarListener {
            override fun onMonthScroll(date: Date?) {
                if (date != null) {
                    viewHolder.title.text =
                        monthFormat.format(date).trim()
                }
            }

            override fun onDayClick(date: Date?) {
                if (date == null) return
                val currentMonthFirstDay = viewHolder.calendar.firstDayOfCurrentMonth
                val currentMonthLastDay = endOfMonth(viewHolder.calendar.firstDayOfCurrentMonth)
                // Ignores taps on leading or trailing days of neighbouring months, so only dates
                // from the first to the last day of the displayed month pass.
                if (!(!date.before(currentMonthFirstDay) && !date.after(currentMonthLastDay))) {
                    return
                }
                (requireActivity().supportFragmentManager
                    .findFragmentById(R.id.container) as ScreenContainer)
                    .childFragmentManager
                    .fragments
                    .firstOrNull()
                    ?.let { it as? DateSelectionReceiver }?.let {
                        it.onDateSelected(date)
                        parentFragmentManager.popBackStack()
                    }
            }
        })
        viewHolder.calendarBackground.setOnClickListener(::onCloseClicked)
        viewHolder.calendar.setFirstDayOfWeek(Calendar.getInstance().firstDayOfWeek)
        // Months change only through the arrow buttons, so the limits in onNextClicked and
        // onPrevClicked cannot be skipped by swiping.
        viewHolder.calendar.setSwipeScrollEnabled(false)
        viewHolder.calendar.setFinishInflateListener { width: Int, _: Int ->
            val cellWidthHalf = width / 7 / 2
            val paddingLeft = viewHolder.calendar.paddingLeft
            val paddingRight = viewHolder.calendar.paddingRight
            viewHolder.title.setPadding((cellWidthHalf + paddingLeft - paddingRight), 0, 0, 0)
        }
    }

    companion object {

        /**
         * One Calendar shared by every instance, the month helpers and setSelectedDate. Each
         * helper overwrites its time, and getTime returns a new Date, so dates already returned
         * are not changed by later calls.
         */
        private val calendar = Calendar.getInstance()

        fun startOfMonth(date: Date): Date {
            calendar.time = date
            calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
            return calendar.time
        }

        fun endOfMonth(date: Date): Date {
            calendar.time = date
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            return calendar.time
        }

        /**
         * Creates new instance of fragment
         *
         * @param args used to give fragment information about its state.
         * @see DatePickerDialogArguments
         */
        fun newInstance(args: DatePickerDialogArguments): Fragment = DatePickerFragment().apply {
            arguments = Bundle().apply { putSerializable("KEY_ARGS", args) }
        }
    }

    private val monthFormat = SimpleDateFormat("LLLL yyyy", Locale.getDefault())

    private fun onNextClicked(view: View) {
        val firstDayOfCurrentMonth = viewHolder.calendar.firstDayOfCurrentMonth
        // Forward paging is allowed when the displayed month ended before now or canScrollAfter is
        // true. For example, while the current month is shown its end lies after now, so the
        // default false flag blocks moving forward.
        if (!endOfMonth(firstDayOfCurrentMonth).before(Date()) && !canScrollAfter) {
            return
        }
        viewHolder.calendar.showNextMonth()
    }

    private fun onPrevClicked(view: View) {
        val firstDayOfCurrentMonth = viewHolder.calendar.firstDayOfCurrentMonth
        // Backward paging is allowed when the displayed month starts after now or canScrollBefore
        // is true, so a future month can always step back.
        if (!startOfMonth(firstDayOfCurrentMonth).after(Date()) && !canScrollBefore) {
            return
        }
        viewHolder.calendar.showPreviousMonth()
    }

    /**
     * Tapping calendarBackground closes the picker without delivering a date.
     */
    private fun onCloseClicked(view: View) = parentFragmentManager.popBackStack()
}
