package unnamed

/**
 * A feed card's "type" as the server sends it; DATE_HEADER is the day header the app puts between
 * days itself, never sent.
 */
enum class CardKind(val value: String) {
    DATE_HEADER("dateHeader"),
    APP_STATISTICS("appStatistics"),
    PEDOMETER_STATISTICS("pedometer"),
    NO_GEO_INTERVAL("noGeoInterval"),
    PLACE("place"),
    ROUTE("route"),
    CONTEXT("context"),
    ROUTE_COUNTER("routeCounter"),
    BANNER("basementBanner"),
    TOGGLE("toggle"),
    MOVING_HISTORY_CARD("movingHistoryCard"),
    ARTICLE_CAROUSEL("articleCarousel"),
    EVENT("event"),
    SHORT_CONTENT("card"),
    WHITELIST("whitelist"),
    STATISTICS_HIGHLIGHT("app_stats_highlight"),
    GEO_WIDGET("geo_widget"),
    GEO_REPORT("child_report"),
}
