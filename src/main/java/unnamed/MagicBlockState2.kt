package unnamed

/**
 * Which feed card the magic block points at while the feed is open: none, the first route, or the
 * geo report (FeedViewModel sets it from the magic block's stage; the feed's cards read it).
 */
enum class MagicBlockState2 {
    NONE,
    ROUTE,
    GEO_REPORT,
}
