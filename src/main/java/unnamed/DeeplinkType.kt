package unnamed

// The values' strings are a guess.
/** The feed block a deeplink scrolls to (its `blockType` parameter). */
enum class DeeplinkType(val value: String) {
    FIRST("first"),
    GEO_REPORT("geo_report"),
    ROUTE("route"),
    HIGHLIGHT("highlight"),
    CARD("card"),
    ARTICLES("articles"),
    APP_STATISTICS("app_statistics");

    companion object {
        fun fromValue(value: String?): DeeplinkType? = entries.firstOrNull { it.value == value }
    }
}
