/*
 * A CalendarEvent handler that ignores every event it receives.
 */
package unnamed

internal object EmptyActionConsumer : (CalendarEvent) -> Unit {
    override fun invoke(action: CalendarEvent) {
    }
}
