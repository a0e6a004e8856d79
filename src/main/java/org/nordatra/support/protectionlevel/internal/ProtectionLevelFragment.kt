/*
 * Shows the protection-level flow in a Fragment by returning a Compose view that holds its own
 * navigation graph, with "/info" as the start route and "/main" as the second. The fragment never
 * navigates itself. During composition it hands the graph's controller to the injected router, and
 * it sets the enter and exit animation for each route.
 */
package org.nordatra.support.protectionlevel.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import org.koin.android.ext.android.inject
import unnamed.AppTheme
import unnamed.ProtectionLevelMainScreen
import unnamed.ProtectionLevelRouter
import unnamed.ProtectionLevelScreen

class ProtectionLevelFragment : Fragment() {

    /**
     * Koin resolves this lazily on first access, which happens inside setContent, not at
     * construction.
     */
    private val viewModel by inject<ProtectionLevelRouter>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val navController = rememberNavController()
                    // This runs again on every recomposition of this block. rememberNavController
                    // returns the same remembered controller each time, so the router keeps
                    // getting that one instance.
                    viewModel.setNavController(navController)

                    Box(modifier = Modifier.fillMaxSize()) {
                        NavHost(
                            navController = navController,
                            startDestination = "/info",
                        ) {
                            // tween(300, 300) fades for 300 ms after a 300 ms delay, so the info
                            // screen stays visible while "/main" slides in. On return it reappears
                            // with no enter animation, and only "/main" sliding out is seen.
                            composable(
                                route = "/info",
                                exitTransition = { fadeOut(tween(300, 300)) },
                                popEnterTransition = { EnterTransition.None },
                                content = {
                                    ProtectionLevelScreen()
                                }
                            )

                            // The lambda's it is the full content width, so "/main" enters from
                            // the right edge and, when popped, leaves the same way.
                            composable(
                                route = "/main",
                                enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
                                popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
                                content = {
                                    ProtectionLevelMainScreen()
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Блокировка кликов до view, над которым находится компоуз
        view.setOnClickListener {

        }
    }

    companion object {
        /**
         * The factory takes no arguments, so new instances carry no argument Bundle.
         */
        fun create(): ProtectionLevelFragment = ProtectionLevelFragment()
    }
}
