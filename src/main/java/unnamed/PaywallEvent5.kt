/*
 * A closed set of paywall user actions: the card click, the other-features click, and the monthly
 * and yearly buy clicks.
 */
package unnamed

sealed interface PaywallEvent5 {

    data object OnCardClick : PaywallEvent5

    data object OnOtherFeaturesClick : PaywallEvent5

    data object OnBuyForMonthClick : PaywallEvent5

    data object OnBuyForYearClick : PaywallEvent5
}
