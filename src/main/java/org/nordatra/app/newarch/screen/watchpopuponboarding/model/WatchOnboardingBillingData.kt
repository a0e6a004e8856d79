/*
 * Carries the month and year prices and the saved amount as ready-made strings.
 * SavedOnboardingItem puts saved into its description.
 */
package org.nordatra.app.newarch.screen.watchpopuponboarding.model

class WatchOnboardingBillingData(
    val monthPrice: String,
    val yearPrice: String,
    val saved: String
)
