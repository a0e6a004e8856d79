/*
 * Shows an embedded paywall fragment in a RecyclerView row through a ViewPager2 page adapter.
 * create inflates the row binding, and the constructor attaches a FragmentStateAdapter built from
 * the given fragment manager and lifecycle. On the first bind, the holder asks the Koin-resolved
 * PaywallsStarter for a paywall seeded with the banner's today and week route counts. It stores
 * that paywall in the adapter, hands it to the visibility tracker and refreshes the pager. Later
 * binds only push the new counts to the existing paywall as data. The adapter reports zero pages
 * until a paywall is set.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import org.nordatra.paywalls.starter.PaywallsStarter

class PaywallViewHolder private constructor(
    binding: ItemPaywallBinding,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : RecyclerView.ViewHolder(binding.root), KoinComponent {
    // Resolved from the component's own scope if it has one, otherwise from the root scope
    private val analytics: ParallaxVisibilityTracker by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<ParallaxVisibilityTracker>(ParallaxVisibilityTracker::class, null, null)
    }
    private val paywallFactory: PaywallsStarter by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<PaywallsStarter>(PaywallsStarter::class, null, null)
    }
    private val adapter: PaywallPagerAdapter = PaywallPagerAdapter(fragmentManager, lifecycle)

    init {
        binding.pager.adapter = this.adapter
    }

    /**
     * Only the first bind creates a paywall. For example, a later bind with counts 2 and 9 sends
     * the held paywall a map whose "data" key holds RoutesCount(2, 9), and no new paywall is
     * created.
     */
    fun bind(item: FeedItem.Banner) {
        if (adapter.embeddedPaywall == null) {
            val fragment = paywallFactory.start(
                PaywallTrigger.RoutesCount(item.todayRoutesCount, item.weekRoutesCount),
                referrer = ReferrerInfo("routes_bottom_banner")
            )
            adapter.embeddedPaywall = fragment
            analytics.setPaywall(fragment)
            // The call is needed because the item count changes from 0 to 1 once the paywall is
            // set.
            adapter.notifyDataSetChanged()
        } else {
            adapter.embeddedPaywall?.onDataReceived(
                mapOf(
                    "data" to PaywallTrigger.RoutesCount(
                        item.todayRoutesCount,
                        item.weekRoutesCount
                    )
                )
            )
        }
    }

    private class PaywallPagerAdapter(
        fragmentManager: FragmentManager, lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        var embeddedPaywall: FragmentHolder? = null

        /**
         * This is only called after getItemCount has reported a page, so the paywall is set by
         * then; otherwise error throws IllegalStateException.
         */
        override fun createFragment(position: Int): Fragment = embeddedPaywall?.get()
            ?: error("You should set embedded paywall firstly")

        override fun getItemCount(): Int = if (embeddedPaywall == null) 0 else 1

    }

    companion object {

        fun create(parent: ViewGroup, fragmentManager: FragmentManager, lifecycle: Lifecycle): PaywallViewHolder {
            return PaywallViewHolder(
                binding = ItemPaywallBinding.inflate(parent.layoutInflater, parent, false),
                fragmentManager = fragmentManager,
                lifecycle = lifecycle
            )
        }
    }

}
