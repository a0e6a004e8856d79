package unnamed

import org.nordatra.sources.paywalls.container.internal.container.view.PaywallsEmbeddedContainerFragment

/**
 * Forwards every FragmentHolder call to the wrapped embedded container fragment and adds no
 * behaviour of its own (out of sight it finishes, in sight again it retries).
 */
internal class PaywallsFragmentAdapter(
    private val fragment: PaywallsEmbeddedContainerFragment,
) : FragmentHolder {
    override fun get() = fragment
    override fun onDataReceived(data: Map<String, Any>) = fragment.onDataReceived(data)
    override fun onDismissed() = fragment.finish()
    override fun onRetry() = fragment.retry()
}
