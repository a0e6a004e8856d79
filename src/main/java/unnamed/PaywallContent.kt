package unnamed

import org.nordatra.paywalls.starter.internal.container.fragments.PaywallType
import org.nordatra.paywalls.starter.internal.container.fragments.PaywallsContainerType as PaywallsDayType

/**
 * What the paywalls' container shows inside it: a paywall fragment that the fragment factory builds, or
 * Compose content that the content renderer draws. PaywallsContainerFragment checks for both; its view model
 * makes only [FragmentScreen].
 */
sealed class PaywallContent {

    /** The paywall fragment of [paywallType] for the day variant [dayType], opened from [referrer]. */
    class FragmentScreen(
        val referrer: String,
        val paywallType: PaywallType,
        val dayType: PaywallsDayType,
    ) : PaywallContent()

    /** Compose content, drawn by [PaywallsContentRenderer]; no view model makes it. */
    object ComposeScreen : PaywallContent()
}
