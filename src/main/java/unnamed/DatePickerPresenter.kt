package unnamed

import org.nordatra.app.newarch.screen.historyscreen.datepicker.DatePickerDialogArguments
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

/**
 * The history's date picker (dialog 1): shows its view the day it was opened on and which ways its months may
 * scroll, as its opener's arguments say.
 */
class DatePickerPresenter(
    private val arguments: DatePickerDialogArguments,
    dependency: BasePresenterDependency,
) : BasePresenter<DatePickerScrollListener>(dependency) {

    override fun attach(view: DatePickerScrollListener) {
        super.attach(view)
        view.setCanScrollBefore(arguments.canScrollBefore)
        view.setCanScrollAfter(arguments.canScrollAfter)
        view.setSelectedDate(arguments.initDate)
    }
}
