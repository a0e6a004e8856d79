package unnamed

internal class ReloadOnNullAction(private val vm: AppsUsagesRootViewModel) {
    suspend fun run() {
        val lastState = vm.lastState
        if (lastState == null) {
            // Nothing cached yet, so load from scratch
            vm.loadData()
        } else {
            // Reuse the cached state instead of fetching the data again.
            vm.processStateSuspend(lastState)
        }
    }
}
