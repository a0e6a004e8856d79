package unnamed

/**
 * The app-usage statistics' monetization (StatisticsMonetizationExperimentImpl): whether it runs,
 * and which premium offers and paywalls it lets the app show.
 */
interface StatisticsMonetizationExperiment {
    fun isActive(): Boolean

    fun canShowPremiumOffers(): Boolean

    fun canShowPremiumUpgradeOffer(): Boolean

    fun isFirstPaywallShown(): Boolean

    fun shouldShowStatisticsToggle(): Boolean
}
