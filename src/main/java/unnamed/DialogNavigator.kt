/*
 * A navigator registered as "dialog" that keeps floating destinations in the navigator state.
 * navigate and addEntry push entries onto that state. popBackStack pops through the state and then
 * re-adds the entries that were visible after the popped one. backStack and visibleEntries pass
 * the state's flows on for collection.
 */
package unnamed

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.StateFlow

@Navigator.Name("dialog")
class DialogNavigator : Navigator<DialogNavigator.DialogDestination>() {

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: Options?,
        navigatorExtras: Extras?
    ) {
        entries.forEach { entry ->
            state.push(entry)
        }
    }

    fun addEntry(entry: NavBackStackEntry) {
        state.add(entry)
    }

    fun popEntry(entry: NavBackStackEntry) {
        popBackStack(entry, false)
    }

    override fun createDestination(): DialogDestination {
        // Every destination made here gets the shared DialogSingletons.lambda as its content.
        return DialogDestination(this, content = DialogSingletons.lambda)
    }

    val backStack: StateFlow<List<NavBackStackEntry>>
        get() = state.backStack

    val visibleEntries: StateFlow<Set<NavBackStackEntry>>
        get() = state.visibleEntries

    override fun popBackStack(
        popUpTo: NavBackStackEntry,
        savedState: Boolean
    ) {
        state.pop(popUpTo, savedState)
        // indexOf returns -1 if popUpTo is not among the visible entries, and then every visible
        // entry is re-added.
        val poppedEntryIndex = state.visibleEntries.value.indexOf(popUpTo)
        state.visibleEntries.value.forEachIndexed { index, entry ->
            if (index > poppedEntryIndex) {
                addEntry(entry)
            }
        }
    }

    class DialogDestination constructor(
        navigator: DialogNavigator,
        val dialogProperties: DialogProperties = DialogProperties(),
        val content: @Composable (NavBackStackEntry) -> Unit
    ) : NavDestination(navigator), FloatingWindow

    companion object {

        const val DEFAULT_DEPTH = 0
    }
}
