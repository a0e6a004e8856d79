package unnamed

import androidx.compose.runtime.Composable
import org.nordatra.paywalls.starter.internal.container.viewmodel.PaywallsContainerViewOutput

/**
 * Draws a container state's Compose content ([PaywallContent.ComposeScreen]) for the container's view model, as
 * PaywallsContainerFragment calls it. Nothing implements it: no view model makes Compose content for that container
 * (the first commit's gives the day's PaywallType.DETAILS, a fragment), so the fragment never asks for one.
 */
interface PaywallsContentRenderer {
    @Composable
    fun Render(state: PaywallsContainerState, viewModel: PaywallsContainerViewOutput)
}
