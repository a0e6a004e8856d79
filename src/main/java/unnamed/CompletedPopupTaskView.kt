package unnamed

import org.nordatra.base.mvp.MvpView

/** The completed task's popup (CompletedPopupTaskFragment), as its presenter drives it. */
interface CompletedPopupTaskView : MvpView {
    /** The task was approved or rejected: the listeners hear of it and the popup closes. */
    fun onTaskCompleted()

    fun showMessage(message: String)

    /** The progress over the popup's content while a request runs. */
    fun animateOverlay(show: Boolean)

    fun close()
}
