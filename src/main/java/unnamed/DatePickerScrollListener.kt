package unnamed

/**
 * View contract for the two scroll directions and the selected date.
 */
interface DatePickerScrollListener : BaseView {
    fun setCanScrollBefore(canScrollBefore : Boolean)
    fun setCanScrollAfter(canScrollAfter : Boolean)
    fun setSelectedDate(selectedDate: Long)
}
