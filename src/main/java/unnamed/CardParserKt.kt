/*
 * Turns one timeline card JSON object into a typed TimelineItem by matching its "type" string to a
 * CardKind and parsing "content" into that kind's class. Any exception thrown while parsing, such
 * as a missing "type" or a malformed content object, becomes a failed Result through runCatching.
 * An unknown type or a card that yields no content gives a successful null.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonObject

fun JsonObject.parseCard(
    gson: Gson
): Result<TimelineItem?> {
    return runCatching {
        // Reading "type" as a string throws if the key is missing or not a primitive, so the whole
        // parse returns a failure.
        val cardTypeRaw = get("type").asString
        // Matching is against CardKind.value, not the enum name. If nothing matches, cardType is
        // null, the block is skipped and the result is Result.success(null).
        val cardType = CardKind.entries.firstOrNull { it.value == cardTypeRaw }
        val content = cardType?.let {
            val contentJson = getAsJsonObject("content")
            // This when covers every CardKind, so adding a kind requires a branch here.
            when (cardType) {
                CardKind.APP_STATISTICS -> gson.fromJson(contentJson, CardContent.AppStatistics::class.java)
                CardKind.PEDOMETER_STATISTICS -> gson.fromJson(contentJson, CardContent.PedometerStatistics::class.java)
                CardKind.NO_GEO_INTERVAL -> gson.fromJson(contentJson, CardContent.LostFoundContent::class.java)
                CardKind.PLACE -> gson.fromJson(contentJson, CardContent.PlaceContent::class.java)
                CardKind.ROUTE -> gson.fromJson(contentJson, CardContent.RouteContent::class.java)
                CardKind.CONTEXT -> gson.fromJson(contentJson, CardContent.ContextContent::class.java)
                CardKind.ROUTE_COUNTER -> gson.fromJson(contentJson, CardContent.RouteQuota::class.java)
                CardKind.BANNER -> gson.fromJson(contentJson, CardContent.RoutesContent::class.java)
                // TOGGLE, and GEO_WIDGET below, map to fixed objects and never read contentJson.
                CardKind.TOGGLE -> CardContent.ToggleContent
                CardKind.MOVING_HISTORY_CARD -> gson.fromJson(contentJson, CardContent.PaidContent::class.java)
                CardKind.ARTICLE_CAROUSEL -> gson.fromJson(contentJson, CardContent.ArticleCarouselContent::class.java)
                CardKind.EVENT -> gson.fromJson(contentJson, CardContent.EventContent::class.java)
                CardKind.SHORT_CONTENT -> {
                    // Short content needs a second dispatch on the content's own "subType" field.
                    // If the content object or subType is absent, this line throws and the whole
                    // parse fails.
                    val contentType = contentJson.get("subType").asString
                    when (ContentType.fromValue(contentType)) {
                        ContentType.TEXT -> gson.fromJson(contentJson, ShortContent.ShortContentText::class.java)
                        ContentType.BUTTON -> gson.fromJson(contentJson, ShortContent.ShortContentButton::class.java)
                        ContentType.POLL -> gson.fromJson(contentJson, ShortContent.ShortContentPoll::class.java)
                        // An unrecognised subtype is logged and dropped, so the card yields
                        // success(null) rather than a failure.
                        ContentType.UNKNOWN -> {
                            Logger.log("Unknown short contnet card subtype")
                            null
                        }
                    }
                }
                CardKind.WHITELIST -> gson.fromJson(contentJson, CardContent.WhitelistContent::class.java)
                CardKind.STATISTICS_HIGHLIGHT -> gson.fromJson(contentJson, CardContent.StatisticsHighlight::class.java)

                CardKind.GEO_WIDGET -> GeoWidget
                CardKind.GEO_REPORT -> {
                    gson.fromJson(contentJson, GeoReportContent::class.java)
                }

                // Date headers never come out of this parser as items.
                CardKind.DATE_HEADER -> null
            }
        }
        content?.let {
            TimelineItem(cardType, it)
        }
    }
}
