/*
 * View callbacks for a date picker's scroll limits in each direction and for its selected date.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface DatePickerScrollListener : MvpView {
    fun setCanScrollBefore(canScrollBefore : Boolean)
    fun setCanScrollAfter(canScrollAfter : Boolean)
    fun setSelectedDate(selectedDate: Long)
}
