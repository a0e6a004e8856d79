/*
 * The two button clicks a paywall can send as events.
 */
package unnamed

internal sealed interface PaywallEvent4 {
    data object OnBuyClick: PaywallEvent4
    data object OnCancelClick: PaywallEvent4
}
