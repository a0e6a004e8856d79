/*
 * Maps a deeplink action name and its string parameters to a Deeplink value, mostly child screens
 * keyed by a child id, and gives null for anything it cannot build.
 */
package org.nordatra.deeplink

/**
 * Implements unnamed.CacheStore as a singleton that holds no state besides its key constants.
 */
object DeeplinkFactory : unnamed.CacheStore {

    /**
     * Matching is exact and case-sensitive, so "Live" or "setupemail" yields null like any unknown
     * action. Actions that need a url or name return null when that parameter is absent, while
     * child actions pass a missing childId on as null. Numeric parameters use toIntOrNull, so
     * blockId "7" gives 7 and "7a" gives null. feed_geo_report always sets the GEO_REPORT type and
     * leaves the feed's other fields at their defaults.
     */
    override fun createDeeplink(action: String, params: Map<String, String>): Deeplink? =
        when (action) {
            "live" -> Deeplink.Child.Live(params[PARAM_CHILD_ID])
            "chat" -> Deeplink.Child.Chat(params[PARAM_CHILD_ID])
            "history" -> Deeplink.Child.History(params[PARAM_CHILD_ID])
            "routes" -> Deeplink.Child.Routes(params[PARAM_CHILD_ID])
            "appstat" -> Deeplink.Child.AppStat(params[PARAM_CHILD_ID])
            "noise" -> Deeplink.Child.Signal(params[PARAM_CHILD_ID])
            "zones" -> Deeplink.Child.CreatePlace(params[PARAM_CHILD_ID])
            "buy_screen" -> Deeplink.Child.Paywall(params[PARAM_CHILD_ID])
            "stories" -> Deeplink.Child.Stories(params[PARAM_STORY_GROUP_ID], params[PARAM_CHILD_ID])
            "pingo_security" -> Deeplink.Child.PingoSecurity(params[PARAM_CHILD_ID])
            "warning" -> Deeplink.Child.Warning(params[PARAM_CHILD_ID])
            "feed" -> Deeplink.Child.Feed(
                params[PARAM_CHILD_ID],
                unnamed.DeeplinkType.fromValue(params["blockType"]),
                unnamed.BlockSubtype.fromValue(params["blockSubtype"]),
                params["blockId"]?.toIntOrNull(),
            )
            "feed_geo_report" -> Deeplink.Child.Feed(params[PARAM_CHILD_ID], unnamed.DeeplinkType.GEO_REPORT)
            "select_device" -> Deeplink.SelectDevice
            "support_chat" -> Deeplink.SupportChat(params[SCREEN_NAME])
            "voice_assistant" -> Deeplink.VoiceAssistant
            "subscription_management" -> Deeplink.SubscriptionManagement
            "web_internal" -> params[PARAM_URL]?.let { Deeplink.WebInternal(it) }
            "web_external" -> params[PARAM_URL]?.let { Deeplink.WebExternal(it) }
            "mts_junior_default" -> params[PARAM_NAME]?.let { Deeplink.MtsJunior(it) }
            "help_center" -> Deeplink.Child.Support(params["screen"], params["screenName"], params["articleId"]?.toIntOrNull(), params[PARAM_CHILD_ID])
            "intercom_subscription" -> Deeplink.Child.IntercomSubscription
            "paywall_special" -> Deeplink.Child.PaywallSpecial
            "intercom_minutes" -> Deeplink.Child.IntercomMinutes
            "location_widget_instruction" -> Deeplink.Child.LocationWidgetInstruction(params[PARAM_CHILD_ID])
            "setUpEmail" -> Deeplink.Child.EmailConfirmation
            else -> null
        }

    private const val SCREEN_NAME = "screenName"

    /**
     * Public, unlike the other keys, so code outside the factory can use the same child id key.
     */
    const val PARAM_CHILD_ID = "childId"

    private const val PARAM_STORY_GROUP_ID = "groupId"

    private const val PARAM_URL = "url"

    private const val PARAM_NAME = "param"
}
