package unnamed

/**
 * What a Compose paywall screen is given: the navigator that holds the container's dialog, the
 * container itself, and the screen's measured size.
 */
class PaywallDependencies(
    val navigator: PaywallScreensNavigator,
    val container: PaywallContainer,
    val screenSize: ScreenSizeHolder,
)

/** The paywall screens' and their view models' name for the container's [PaywallDependencies]. */
typealias AppDependencies = PaywallDependencies
