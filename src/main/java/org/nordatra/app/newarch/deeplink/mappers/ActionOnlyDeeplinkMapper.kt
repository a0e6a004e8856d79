/*
 * Maps a bare action name and an optional child id to a Deeplink. DeeplinkFactory is asked first,
 * and only when it returns null are the two non-standard actions matched here; anything else gives
 * null.
 */
package org.nordatra.app.newarch.deeplink.mappers

import org.nordatra.deeplink.Deeplink
import org.nordatra.deeplink.DeeplinkFactory

internal class ActionOnlyDeeplinkMapper {

    fun map(action: String, childId: String?): Deeplink? {
        // childId may be null: the factory then reads no childId, as for a link without one.
        val params = childId?.let { mapOf("childId" to it) } ?: emptyMap()
        val deeplink = DeeplinkFactory.createDeeplink(action, params)
        // Factory results win, so "records" becomes Child.Live only when the factory yields null
        // for it. For example, ("records", "7") then gives Live("7"), and any other unknown action
        // gives null.
        return deeplink ?: mapNonStandardAction(action, childId)
    }

    private fun mapNonStandardAction(action: String, childId: String?) =
        when {
            action == SOUND_AROUND_ACTION -> Deeplink.Child.Live(
                childId
            )
            action == SUBSCRIPTION_MANAGEMENT_ACTION -> {
                Deeplink.SubscriptionManagement
            }
            else -> null
        }

    private companion object {
        @Deprecated("Нестандартный action, обрабатывается здесь явно")
        private const val SOUND_AROUND_ACTION = "records"

        /*
         * Отдельный action для открытия экрана абонементов.
         */
        @Deprecated("Нестандартный action, обрабатывается здесь явно")
        private const val SUBSCRIPTION_MANAGEMENT_ACTION = "subscriptionManagement"
    }
}
