package unnamed

import kotlinx.coroutines.flow.SharedFlow

/**
 * The container that the Compose paywall screens run in: the paywall's mode and referrers, the
 * container's events, and what the screens report to it (a shown message, the status bar's style,
 * how the paywall closed).
 */
interface PaywallContainer {

    var screenConfig: ContainerContext

    val events: SharedFlow<Event>

    fun setReferrer(referrer: String)

    fun markShown()

    fun switchTheme(toLight: Boolean)

    fun onResult(result: CloseResult)

    sealed interface Event {
        /** Another paywall was asked for while this one shows. */
        data object Closed : Event
    }
}

/** The paywall's mode and the referrers its analytics report. */
data class ContainerContext(
    val mode: PaywallTrigger,
    val referrer: String,
    val groupReferrer: String?,
)
