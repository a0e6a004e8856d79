/*
 * Parcelable paywall mode singleton whose from value is always null.
 */
package unnamed

import kotlinx.parcelize.Parcelize

@Parcelize
data object Subscription: PaywallMode {
    override val from: String? = null
}
