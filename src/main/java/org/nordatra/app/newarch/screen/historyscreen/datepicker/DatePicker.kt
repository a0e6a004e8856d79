/*
 * Holds the date-picker layout's views: a title, previous and next controls, a month calendar and
 * a background view. Each is looked up once when the holder is built.
 */
package org.nordatra.app.newarch.screen.historyscreen.datepicker

import android.view.View
import android.widget.TextView

import org.nordatra.app.R
import org.nordatra.app.newarch.abs.view.ViewHolder
import unnamed.MonthCalendarView

class DatePicker(
    view: View,
) : ViewHolder(view) {
    val title: TextView = view.findViewById<TextView>(R.id.dialog_datepicker_title)
    val nextBtn: View = view.findViewById<View>(R.id.dialog_datepicker_next)
    val calendar: MonthCalendarView = view.findViewById<MonthCalendarView>(R.id.dialog_datepicker_calendar)
    val previousBtn: View = view.findViewById<View>(R.id.dialog_datepicker_previous)
    // The dimmed background as the close button is a guess.
    val calendarBackground: View = view.findViewById<View>(R.id.calendar_bg)
}
