package org.nordatra.app.experiments.upgradeToYearExperiment

/**
 * The subscription banner's state in the upgrade-to-year offer: VISIBLE while the offer runs,
 * HIDDEN once it was declined or the upgrade is done, DEFAULT otherwise.
 */
enum class OfferSubscriptionState {
    VISIBLE,
    HIDDEN,
    DEFAULT
}
