/*
 * Maps a deeplink action string plus its query parameters to a DeeplinkModel destination, logging
 * each request under a fixed tag. Most actions copy params by key such as childId, blockId or url,
 * and a missing key just becomes a null field. An action returns null when it is unknown or when a
 * parameter its target requires is absent or unparsable, as with url for the web actions or stage
 * for magic.
 */
package unnamed

class DeeplinkFactory : CacheStore {
    /**
     * Matching is exact and case-sensitive, so "setUpEmail" must keep its camel case while the
     * other actions are snake case.
     */
    override fun createDeeplink(action: String, params: Map<String, String>): SerializableMarker? {
        // Logs before matching, so unrecognised actions are still recorded.
        Logger.tag(FEED_DEBUG_DEEPLINK).log("createDeeplink: $action, $params")
        // Numeric params parse with toIntOrNull or toLongOrNull, so blockId "12" yields 12 while
        // "abc" yields a null block id instead of throwing.
        return when (action) {
            "add_child" -> DeeplinkModel.AddChild
            "devices" -> DeeplinkModel.Deeplink.Devices
            "routes" -> DeeplinkModel.Deeplink.Routes(params["childId"])
            "ce" -> DeeplinkModel.CodeTarget(params["code"])
            "map" -> DeeplinkModel.Deeplink.MapTarget(params["childId"])
            "history" -> DeeplinkModel.Deeplink.History(params["childId"])
            "zones" -> DeeplinkModel.Deeplink.CreatePlace(params["childId"])
            "feed" -> DeeplinkModel.Deeplink.FeedDeeplink(
                params["childId"],
                DeeplinkType.fromValue(params["blockType"]),
                BlockSubtype.fromValue(params["blockSubtype"]),
                params["blockId"]?.toIntOrNull(),
            )
            "feed_geo_report" -> DeeplinkModel.Deeplink.FeedDeeplink(
                params["childId"],
                DeeplinkType.GEO_REPORT,
            )
            "web_internal" -> params["url"]?.let { DeeplinkModel.WebInternal(it) }
            "web_external" -> params["url"]?.let { DeeplinkModel.UrlTarget(it) }
            "help_center" -> DeeplinkModel.Deeplink.Support(
                params["screen"],
                params["screenName"],
                params["articleId"]?.toIntOrNull(),
                params["childId"],
            )
            "live" -> DeeplinkModel.Deeplink.Live(params["childId"])
            "magic" -> params["stage"]?.let { DeeplinkModel.Deeplink.Magic(params["childId"], it) }
            "chat" -> DeeplinkModel.Deeplink.Chat(params["childId"])
            "voice_assistant" -> DeeplinkModel.MainScreenTarget
            "pingo_security" -> DeeplinkModel.Deeplink.PingoSecurity(params["childId"])
            "upgrade_full" -> DeeplinkModel.Deeplink.UpgradeFull
            "intercom_subscription" -> DeeplinkModel.Deeplink.IntercomSubscription
            "buy_screen" -> DeeplinkModel.Deeplink.Paywall(params["childId"])
            "paywall_special" -> DeeplinkModel.Deeplink.PaywallSpecial
            "growth_offer" -> DeeplinkModel.Deeplink.Promotion
            "successful_payment" -> DeeplinkModel.Deeplink.SuccessPayment
            "noise" -> DeeplinkModel.Deeplink.Signal(params["childId"])
            "appstat" -> DeeplinkModel.Deeplink.AppStat(params["childId"])
            "warning" -> DeeplinkModel.Deeplink.Warning(params["childId"])
            "intercom_minutes" -> DeeplinkModel.Deeplink.IntercomMinutes
            "support_chat" -> DeeplinkModel.IntercomChatTarget(params["screenName"])
            "select_device" -> DeeplinkModel.SelectDevice
            "add_parent" -> DeeplinkModel.Deeplink.AddParent
            "whitelist" -> DeeplinkModel.Deeplink.Whitelist
            "subscription_management" -> DeeplinkModel.EmptyAction
            "place_history" -> params["placeId"]?.toLongOrNull()?.let {
                // Built only when placeId parses as a Long; "42" gives 42L, while a missing or
                // non-numeric value makes the whole action return null, unlike childId, which may
                // stay null.
                DeeplinkModel.Deeplink.PlaceHistoryTarget(
                    params["childId"],
                    it,
                )
            }
            "location_widget_instruction" -> DeeplinkModel.Deeplink.LocationWidgetInstruction(params["childId"])
            "setUpEmail" -> DeeplinkModel.Deeplink.EmailConfirmation
            else -> null
        }
    }

    companion object {
        /**
         * Logger tag shared by every createDeeplink log line.
         */
        private const val FEED_DEBUG_DEEPLINK = "feed_debug_deeplink"
    }
}
