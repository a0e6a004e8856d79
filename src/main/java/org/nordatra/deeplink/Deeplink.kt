/*
 * Models each in-app destination a link can open as a closed type hierarchy. Screens tied to a
 * child sit under Child and carry an optional child id plus any screen-specific data. Other
 * destinations, such as web pages and app-wide screens, extend the root directly. All instances
 * are java.io.Serializable through the root type.
 */
package org.nordatra.deeplink

import java.io.Serializable
import java.util.Date

/**
 * Being sealed, a when over Deeplink can be exhaustive, so adding a subtype makes every such when
 * fail to compile until it handles the new case.
 */
sealed class Deeplink : Serializable, unnamed.SerializableMarker {

    /**
     * A null childId means the link names no child.
     */
    sealed class Child(val childId: String?) : Deeplink() {
        class AppStat(childId: String? = null) : Child(childId)
        class Chat(childId: String? = null) : Child(childId)
        class History(childId: String? = null) : Child(childId)
        class Live(childId: String? = null) : Child(childId)
        /**
         * Unlike most siblings, Places, NewPlace, HauntPlacePopup and Feed give childId no
         * default, so callers must pass it, even if only null.
         */
        class Places(childId: String?) : Child(childId)
        class NewPlace(
            childId: String?,
            val latitude: Double,
            val longitude: Double,
            val visitCount: Int,
            val lastVisit: Date
        ) : Child(childId)
        /** The popup of a place the child haunts, the stop place that a places push names. */
        class HauntPlacePopup(childId: String?, val stopPlace: unnamed.StopPlaceModel.Visited) : Child(childId)
        class CreatePlace(childId: String? = null) : Child(childId)
        class Routes(childId: String? = null) : Child(childId)
        class Stories(
            val storyGroupId: String? = null,
            childId: String? = null
        ) : Child(childId)

        class Support(
            val screenName: String? = null,
            val referrer: String? = null,
            val articleId: Int? = null,
            childId: String? = null
        ) : Child(childId)
        class Signal(childId: String? = null) : Child(childId)
        class LocationWidgetInstruction(childId: String? = null) : Child(childId)
        class Paywall(childId: String? = null) : Child(childId)
        /** The child's map, the parent screen itself. */
        class Map(childId: String? = null) : Child(childId)
        /** The security push's deeplink (an attempt to remove the app from the child's phone). */
        class PingoSecurity(childId: String? = null) : Child(childId)
        /** The child's current warning. */
        class Warning(childId: String? = null) : Child(childId)
        /** The feed, scrolled to a block: its type, subtype and id. */
        class Feed(
            childId: String?,
            val type: unnamed.DeeplinkType? = null,
            val blockSubtype: unnamed.BlockSubtype? = null,
            val blockId: Int? = null
        ) : Child(childId)
        /**
         * These singletons always pass null, so they never carry a child id.
         */
        object AddParent : Child(null)
        object EmailConfirmation : Child(null)
        object Whitelist : Child(null)
        object Devices : Child(null)
        object UpgradeFull : Child(null)
        object PaywallSpecial : Child(null)
        object IntercomSubscription : Child(null)
        object IntercomMinutes : Child(null)
    }

    /**
     * These two are data classes, so equal urls give equal instances; MtsJunior and SupportChat
     * below compare by identity instead.
     */
    data class WebExternal(val url: String) : Deeplink()
    data class WebInternal(val url: String) : Deeplink()
    class MtsJunior(val url: String) : Deeplink()
    class SupportChat(val screenName: String? = null) : Deeplink()
    object SubscriptionManagement : Deeplink()
    object SelectDevice : Deeplink()
    object VoiceAssistant : Deeplink()
}
