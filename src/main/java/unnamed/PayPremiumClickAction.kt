/*
 * With a cached state it is reprocessed; without one, data is loaded from the start.
 */
package unnamed

internal class PayPremiumClickAction(private val vm: AppsUsagesRootViewModel) {
    suspend fun run() {
        val lastState = vm.lastState
        if (lastState == null) {
            vm.loadData()
        } else {
            vm.processStateSuspend(lastState)
        }
    }
}
