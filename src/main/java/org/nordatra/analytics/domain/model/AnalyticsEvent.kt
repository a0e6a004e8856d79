package org.nordatra.analytics.domain.model

/**
 * A tracked event: its action name, whether locale data is added and whether it counts once.
 */
sealed class AnalyticsEvent {
    abstract val action: kotlin.String
    abstract val addLocaleData: Boolean
    abstract val unique: Boolean

    data class Empty @JvmOverloads constructor(
        override val action: kotlin.String,
        override val addLocaleData: Boolean = false,
        override val unique: Boolean = false,
        val sendToHubble: Boolean = true,
        val sendToFirebase: Boolean = true,
        val logToFlurry: Boolean = false,
        val logTimedEventToFlurry: Boolean = false
    ) : AnalyticsEvent()

    data class String(
        override val action: kotlin.String,
        val additionalData: kotlin.String,
        override val addLocaleData: Boolean = false,
        override val unique: Boolean = false
    ) : AnalyticsEvent()

    data class Map @JvmOverloads constructor(
        override val action: kotlin.String,
        val additionalData: kotlin.collections.Map<kotlin.String, Any?>,
        override val addLocaleData: Boolean = false,
        override val unique: Boolean = false,
        /** The analytics services the event is meant for (the referral facade names both). */
        val sendToHubble: Boolean = true,
        val sendToFirebase: Boolean = true,
        /** Whether the event also goes to Flurry, and whether Flurry times it (from its screen's showing). */
        val logToFlurry: Boolean = false,
        val logTimedEventToFlurry: Boolean = false
    ) : AnalyticsEvent() {
        companion object {
            /** An event that is only its action, with no data. */
            fun wrapToAction(action: kotlin.String): Map = Map(action, emptyMap())
        }
    }
}
