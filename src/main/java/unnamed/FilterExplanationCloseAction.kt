/*
 * Records the explanation as closed for its access kind, then reprocesses the view model's cached
 * state if one exists.
 */
package unnamed

internal class FilterExplanationCloseAction(
    private val access: AppUsage.FilterExplanation,
    private val vm: AppsUsagesRootViewModel
) {
    suspend fun run() {
        // Only the two always-kinds are stored; any other access skips storage but still
        // reprocesses.
        when (access.access) {
            FilterAccess.ALWAYS_ALLOWED -> vm.filterExplanationStorage.setAlwaysAllowedClosed(true)
            FilterAccess.ALWAYS_FORBIDDEN -> vm.filterExplanationStorage.setAlwaysForbiddenClosed(true)
            else -> Unit
        }
        val lastState = vm.lastState
        if (lastState != null) {
            vm.processStateSuspend(lastState)
        }
    }
}
