/*
 * Closed set of paywall actions: closing, buying monthly, buying yearly.
 */
package unnamed

sealed interface PaywallEvent3 {
    data object OnCloseClick : PaywallEvent3

    data object OnBuyForMonthClick : PaywallEvent3

    data object OnBuyForYearClick : PaywallEvent3
}
