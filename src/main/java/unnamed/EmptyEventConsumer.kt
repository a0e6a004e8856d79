/*
 * A PaywallEvent handler that ignores every event it receives.
 */
package unnamed

internal object EmptyEventConsumer : (PaywallEvent) -> Unit {
    override fun invoke(event: PaywallEvent) {
    }

}
