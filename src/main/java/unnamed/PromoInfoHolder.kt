package unnamed

/**
 * The promotion now running (PromoRepositoryImpl.findActivePromo): its offer, the time its window
 * started and how long it lasts, in milliseconds.
 */
data class PromoInfoHolder(
    val offer: CareSubscriptionPlan,
    val startTime: Long,
    val durationMillis: Long
)
