package unnamed

import org.nordatra.sources.paywalls.container.internal.container.view.PaywallsEmbeddedContainerFragment

/**
 * Forwards every UnboxedPaywallsFragment call to the wrapped embedded container fragment and adds
 * no behaviour of its own.
 */
internal class PaywallsFragmentAdapter(
    private val fragment: PaywallsEmbeddedContainerFragment,
) : UnboxedPaywallsFragment {
    override fun get() = fragment
    override fun onDataReceived(data: Map<String, Any?>) = fragment.onDataReceived(data)
    override fun finish() = fragment.finish()
    override fun retry() = fragment.retry()
}
