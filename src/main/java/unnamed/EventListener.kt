/*
 * Receives each AnalyticsEvent2 delivered through onEvent by implementers.
 */
package unnamed

interface EventListener {
    fun onEvent(event: AnalyticsEvent2)
}
