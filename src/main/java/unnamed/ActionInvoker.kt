/*
 * Turns a no-argument call into an OnMonthButtonClick event passed to onEvent.
 */
package unnamed

internal class ActionInvoker(private val onEvent:  (CalendarEvent) -> Unit): () ->Unit{
    override fun invoke() {
        onEvent(CalendarEvent.OnMonthButtonClick)
    }


}
