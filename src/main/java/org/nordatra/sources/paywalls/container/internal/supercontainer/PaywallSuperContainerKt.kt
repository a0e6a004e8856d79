package org.nordatra.sources.paywalls.container.internal.supercontainer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import unnamed.Dependencies
import org.nordatra.sources.paywalls.container.internal.supercontainer.NavItems
import unnamed.toRoute

/**
 * Hosts every NavItems destination. The route must be one of their routes, because NavHost needs
 * its start destination in the graph it builds.
 */
@Composable
private fun Navigation(
    dependencies: Dependencies,
    navController: NavHostController,
    route: String
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        NavHost(
            navController = navController,
            startDestination = route,
            builder = {
                // Registers one composable destination per navigation item
                NavItems.entries
                    .map { dest -> dest.toRoute(dependencies) }
                    .forEach { destination ->
                        composable(
                            destination.route,
                            destination.arguments,
                            destination.deepLinks,
                            destination.enterTransition,
                            destination.exitTransition,
                            destination.popEnterTransition,
                            destination.popExitTransition,
                            destination.content,
                        )
                    }
            },
        )
    }
}
