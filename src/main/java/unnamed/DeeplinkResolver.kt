/*
 * Turns an action string and optional child id into a deeplink by asking the factory first and
 * falling back to fixed destinations for three known actions; any other action yields null.
 */
package unnamed

import kotlin.collections.mapOf

class BrazeDeeplinkResolver(
    private val deeplinkFactory: DeeplinkFactory
) {
    /**
     * The map carries "childId" even when it is null, and the fallback runs only when the factory
     * returns null.
     */
    fun toDeeplink(action: String, childId: String?): Deeplink? =
        deeplinkFactory.create(action, mapOf("childId" to childId)) ?: fallbackDeeplink(action, childId)

    // Built-in destinations for actions the factory does not resolve
    private fun fallbackDeeplink(action: String, childId: String?): Deeplink? = when (action) {
        TYPE_GROWTH_OFFER -> {
            Destination.Main.GrowthOffer
        }

        "subscriptionManagement" -> {
            Destination.SubscriptionManagement
        }

        "records" -> {
            Destination.Main.Records(childId)
        }

        else -> null
    }

    private companion object {
        /**
         * Matched exactly, so the capitals and the space must match the incoming action.
         */
        const val TYPE_GROWTH_OFFER = "Growth Offer"
    }
}
