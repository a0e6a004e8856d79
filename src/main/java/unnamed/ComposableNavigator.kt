package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import kotlinx.coroutines.flow.StateFlow

/**
 * Navigator that navigates through [Composable]s.
 */
@Navigator.Name("composable")
class ComposableNavigator() : Navigator<ComposableNavigator.ComposableDestination>() {

    /**
     * NavDestination for use with the [ComposableNavigator]
     */
    class ComposableDestination(
        navigator: ComposableNavigator,
        val content: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit
    ) : NavDestination(navigator) {
        internal var enterTransitionProvider: (
        AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
        )? = null

        internal var exitTransitionProvider: (
        AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition
        )? = null

        internal var popEnterTransitionProvider: (
        AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
        )? = null

        internal var popExitTransitionProvider: (
        AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition
        )? = null
    }

    /**
     * Compose state, so anything reading poppingState recomposes when the navigation direction
     * flips between push and pop.
     */
    private val isPopping = mutableStateOf(false)

    internal val poppingState: MutableState<Boolean>
        get() = isPopping

    @Suppress("DEPRECATION")
    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Extras?
    ) {
        entries.forEach { entry ->
            state.push(entry)
        }
        // Set after all entries are pushed, marking this as forward navigation.
        isPopping.value = false
    }

    @Suppress("DEPRECATION")
    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        // Removes popUpTo and every entry above it, then flags the change as a pop.
        state.pop(popUpTo, savedState)
        isPopping.value = true
    }

    override fun createDestination(): ComposableDestination {
        return ComposableDestination(this, NavigatorComposables.composableLambda)
    }

    val backStack: StateFlow<List<NavBackStackEntry>>
        get() = state.backStack

    @Suppress("DEPRECATION")
    internal fun prepareEntry(entry: NavBackStackEntry) {
        // Tells the navigator state that this entry's transition has finished, so its lifecycle
        // can settle.
        state.markTransitionComplete(entry)
    }

    companion object
}
