package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink

/**
 * One destination of the paywall graph, as toRoute builds it: what the NavHost's composable(...)
 * takes for it (route, arguments, deep links, the four transitions and the screen).
 */
class PaywallDestination(
    val route: String,
    val arguments: List<NamedNavArgument>,
    val deepLinks: List<NavDeepLink>,
    val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
    val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
    val popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
    val popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
    val content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit,
)
