/*
 * Duration callback that passes the duration and its fixed amount to host.advance, and does
 * nothing once the host is stopped.
 */
package unnamed

private class DelayedAction(
    private val host: Scheduler,
    private val amount: Float
): ((Long) -> Unit) {
    override operator fun invoke(duration: Long) {
        if(host.isStopped) return

        val duration = duration / 1L
        host.advance(duration, amount)
    }
}
