/*
 * Extension helpers for the feed, each standalone with no shared state. One maps every FeedItem
 * variant to a key value. One picks a HeightSpec from which item kinds the list contains. One
 * turns a scroll destination's block type into a FeedAction.
 */
package unnamed

/**
 * Returns a key whose form depends on the variant. Header, NoGeo, Route, Whitelist and similar
 * variants use their own field. KnownPlace and UnknownPlace use "kp"/"up" plus the interval, so
 * equal intervals still give distinct keys. Banner, Toggle and similar variants use the class
 * object, so all their instances share one key. Only DayActivity uses index, appended after the
 * item's toString; with index 2 the key ends in "2", and a null index appends the text "null".
 */
fun FeedItem.feedItemKey(index: Int? = null): Any {
    // For ArticleCarousel, first() throws if articles is empty.
    return when (val item = this) {
        is FeedItem.Header -> item.date
        is FeedItem.KnownPlace -> "kp${item.interval}"
        // Loader is matched without "is", so it is a singleton object and its key is that object
        // itself.
        FeedItem.Loader -> item
        is FeedItem.NoGeo -> item.id
        is FeedItem.Route -> item.id
        is FeedItem.UnknownPlace -> "up${item.interval}"
        is FeedItem.DayActivity -> "FeedItem.DayActivity.$item$index"
        is FeedItem.Banner -> FeedItem.Banner::class.java
        is FeedItem.RouteCounter -> FeedItem.RouteCounter::class.java
        is FeedItem.NoData -> FeedItem.NoData::class.java
        is FeedItem.Toggle -> FeedItem.Toggle::class.java
        is FeedItem.BigMenu -> "FeedItem.BigMenu"
        is FeedItem.Menu -> "FeedItem.Menu"
        is FeedItem.Error -> "FeedItem.Error"
        is FeedItem.StatusCard -> "FeedItem.StatusCard"
        is FeedItem.History -> "FeedItem.History"
        is FeedItem.TodayAppStatistics -> "FeedItem.TodayAppStatistics"
        is FeedItem.ArticleCarousel ->
            "FeedItem.ArticleCarousel.WithFirstId.${item.articles.first().id}"
        is FeedItem.Event -> "FeedItem.Event.${item.iconUrl}+${item.title}+${item.subtitle}"
        is FeedItem.PedometerStatistics -> FeedItem.PedometerStatistics::class.java
        is FeedItem.ShortContentBase.ShortContentAction ->
            "FeedItem.ShortContent.ShortContentAction.${item.id}"
        is FeedItem.ShortContentBase.ShortContentEmoji ->
            "FeedItem.ShortContent.ShortContentEmoji.${item.id}"
        is FeedItem.ShortContentBase.ShortContentText ->
            "FeedItem.ShortContent.ShortContentText.${item.id}"
        is FeedItem.Whitelist -> "FeedItem.Whitelist.${item.uid}"
        is FeedItem.StatisticsHighlight -> "FeedItem.StatisticsHighlight.${item.id}"
        is FeedItem.GeoWidget -> FeedItem.GeoWidget::class.java
        is FeedItem.GeoReport -> "FeedItem.GeoReport"
    }
}

/**
 * Conditions are tested in order and the first match wins; every branch passes measuredHeight
 * through unchanged.
 */
fun List<FeedItem>.computeFeedState(measuredHeight: Int, isFirstPageLoaded: Boolean): HeightSpec {
    val hasMenu = any { it is FeedItem.BigMenu || it is FeedItem.Menu }
    val hasLoader = any { it is FeedItem.Loader }
    val hasRetryable = any { it is FeedItem.Error }

    val state = when {
        // A Loader counts here only without a menu. Loader plus Menu with isFirstPageLoaded true
        // falls through to Medium.
        hasLoader && !hasMenu -> HeightSpec.Huge(measuredHeight)
        // An Error beats the first-page and menu cases, so Error plus Menu gives Small.
        hasRetryable -> HeightSpec.Small(measuredHeight)
        isFirstPageLoaded -> HeightSpec.Medium(measuredHeight)
        // Reached only with no Error, no lone Loader and the first page not loaded. An empty list
        // in that state gives Huge through else.
        hasMenu -> HeightSpec.Large(measuredHeight)
        else -> HeightSpec.Huge(measuredHeight)
    }

    return state
}

/**
 * The expression-bodied when over the enum has no else, so it compiles only while it covers every
 * DeeplinkType; a new constant needs a branch here.
 */
fun FeedScrollDestination.toFeedSection(isFromProtectionLevel: Boolean): FeedAction = when (blockType) {
    DeeplinkType.FIRST -> FeedAction.Expand
    DeeplinkType.GEO_REPORT -> FeedAction.ScrollToGeoReport
    // isFromProtectionLevel affects only this branch.
    DeeplinkType.ROUTE -> FeedAction.OpenDayActivity(toDayActivityIfNoRoutes = isFromProtectionLevel)
    DeeplinkType.HIGHLIGHT -> FeedAction.ScrollToHighlight(this.blockSubtype)
    DeeplinkType.CARD -> FeedAction.ScrollToContentCard(this.blockId)
    DeeplinkType.ARTICLES -> FeedAction.ScrollToArticles
    DeeplinkType.APP_STATISTICS -> FeedAction.ScrollToAppStat
}
