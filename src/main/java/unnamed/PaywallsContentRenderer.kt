package unnamed

import androidx.compose.runtime.Composable
import org.nordatra.paywalls.common.output.PaywallsModuleOutput

/**
 * Draws a container state's Compose content ([PaywallContent.ComposeScreen]) and reports to the
 * container's output.
 */
interface PaywallsContentRenderer {
    @Composable
    fun Render(state: PaywallsContainerState, output: PaywallsModuleOutput)
}
