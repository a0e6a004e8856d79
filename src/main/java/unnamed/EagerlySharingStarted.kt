/*
 * Sharing policy whose command flow emits START once, whatever the subscriber count.
 */
package unnamed

private class EagerlySharingStarted internal constructor(): SharingStarted {
    override fun sharingCommand(subscriptionCount: StateFlow<Int>): ValueFlow<SharingCommand> =
        flowOf(SharingCommand.START)

    override fun toString(): String = "SharingStarted.Eagerly"
}
