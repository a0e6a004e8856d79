package unnamed

import java.util.Date

/** A screen that takes the day chosen in the date picker. */
interface DateSelectionReceiver {
    fun onDateSelected(date: Date)
}
