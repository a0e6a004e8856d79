/*
 * Turns one child's list of feed models into display items, resolving strings, plurals, colors,
 * spans and pin bitmaps along the way. buildDigest walks the list in order and maps each model
 * case by case. For dated cards (known and unknown places, lost-geo gaps and routes) it first
 * inserts a day header whenever the day changes. Purchase state comes from billing or a child
 * setting; it is computed once per call and passed into every card that shows a license flag. Pin
 * bitmaps are shared through a per-instance cache keyed by notify flag and icon category, which is
 * cleared when the night-theme mode changes between calls, and the time and date formatters are
 * created lazily on first use.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import androidx.core.graphics.drawable.toBitmap
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.routes.DistanceLocalizer
import org.nordatra.routes.common.DayActivityType
import org.nordatra.routes.common.SafeZone
import org.nordatra.routes.domain.model.PlaceEventModel
import org.nordatra.feed.R
import org.nordatra.pedometer.parent.impl.PedometerState
import org.nordatra.tenetds.R as DR

/**
 * Builds a list of [FeedItem]s from [FeedItemModel].
 */
class DigestFeedBuilder(
    private val context: Context,
    private val childId: String,
    private val valueLocalizer: DistanceLocalizer,
    private val resourcesProvider: ResourcesProvider,
    private val experimentsChecker: ExperimentFlag2,
    private val whitelistInteractor: ToggleState,
    private val funFactProvider: GeoReportTextFormatter,
    private val childrenInteractor: ChildrenInteractor,
    private val billingInteractor: BillingInteractor
) {
    /**
     * Time formatter that follows this context's 12/24-hour setting; it is built the first time a
     * time range is formatted and reused afterwards.
     */
    private val timeFormatLazy = lazy { DateFormat.getTimeFormat(context) }
    private val timeFormat by timeFormatLazy
    /**
     * Header formatter; the provider runs once, on the first header that is neither today nor
     * tomorrow, so it keeps the default locale in effect at that moment.
     */
    private val dateFormatLazy = lazy(DatePatternFormatProvider)
    private val dateFormat by dateFormatLazy
    /**
     * Pin bitmaps keyed by (notify flag, icon category); a null zone keys as (false, null). It is
     * read and written only inside the synchronized createSafeZoneBitmap.
     */
    private val bitmapCache = HashMap<Pair<Boolean, NotificationSoundType?>, Bitmap>()
    /**
     * Night-theme mode under which the cached bitmaps were drawn; buildDigest compares it with the
     * current mode to decide whether to drop the cache.
     */
    private var cachedTabletFlag = context.isNightThemeMode()


    /**
     * Maps the list in order into a new list, so item order is kept and each date header lands
     * directly before the first card of its day. magicBlockState only affects the geo report,
     * where it picks the fun-fact background.
     */
    fun buildDigest(list: List<FeedItemModel>, magicBlockState: MagicBlockState2): List<FeedItem> {
        val childrenSettings = childrenInteractor.getChildById(childId)
        // A missing child and a missing setting both count as no license.
        val hasLicenseWatch = childrenSettings?.hasSetting("watchWithLicense") == true
        val billingInfo = billingInteractor.filteredBillingInformation
        // Either source is enough; this one flag feeds the lost-geo, route, day-activity and
        // geo-report longest-route cards.
        val isBought = billingInfo.isAppBought() || hasLicenseWatch
        val cachedTabletFlag = context.isNightThemeMode()
        // The local shadows the field, so this. is needed to compare and update it; clearing the
        // cache on a mode flip makes every pin be redrawn under the current mode.
        if (cachedTabletFlag != this.cachedTabletFlag) {
            this.cachedTabletFlag = cachedTabletFlag
            bitmapCache.clear()
        }
        val chain = ArrayList<FeedItem>()
        // Epoch start is the initial remembered day, so the first dated card gets a header unless
        // isSameDayOfDates treats it as the same day as Date(0).
        val psdDate = Date(0)
        // Day of the last header emitted by addDateHeader; only the four dated branches below
        // update it. DateHeader models emit a header without touching it, so a later dated card on
        // that same day can still get a header of its own.
        var currentDate = psdDate
        list.forEach { item ->
            val mappedItem = when (item) {
                is FeedItemModel.PedometerStatistics -> {
                    mapDayGroup(item)
                }
                is FeedItemModel.StatisticsHighlight -> {
                    FeedItem.StatisticsHighlight(
                        id = item.id,
                        title = item.title,
                        text = item.text,
                        daysPeriod = item.period,
                        type = item.type,
                        apps = item.apps.map {
                            // Only name and icon URL are carried over for each app.
                            FeedItem.StatisticsHighlight.App(
                                name = it.name,
                                iconUrl = it.iconUrl
                            )
                        },
                    )
                }
                is FeedItemModel.KnownPlace -> {
                    // The header is added to chain before the card, because the card itself is
                    // added only after this when returns.
                    currentDate = addDateHeader(currentDate, item.dateStart, chain)
                    item.mapTimeline()
                }
                is FeedItemModel.UnknownPlace -> {
                    currentDate = addDateHeader(currentDate, item.dateStart, chain)
                    item.mapPlaceCard()
                }
                is FeedItemModel.NoGeo -> {
                    // A lost-geo gap is dated by the moment its location was lost, not by when it
                    // was found again.
                    currentDate =
                        addDateHeader(currentDate, Date(item.lostGeo.point.timestamp), chain)
                    item.mapTransition(isBought)
                }
                is FeedItemModel.Route -> {
                    currentDate = addDateHeader(currentDate, item.dateStart, chain)
                    item.mapRouteCard(isBought)
                }
                is FeedItemModel.DayActivity -> item.mapRouteStats(isBought)
                is FeedItemModel.Banner -> item.mapSummary()
                is FeedItemModel.RouteCounter -> item.mapSpan()
                is FeedItemModel.NoData -> item.mapPair()
                is FeedItemModel.Toggle -> mapEmptyMarker()
                is FeedItemModel.BigMenu -> item.mapCounter()
                is FeedItemModel.Menu2 -> item.mapMarker()
                is FeedItemModel.StatusCard -> item.mapTotal()
                is FeedItemModel.History -> FeedItem.History(item.location, item.isSubscribed)
                is FeedItemModel.DateHeader -> createDateHeader(item.date)
                is FeedItemModel.TodayAppStatistics -> createTodayAppStatistics(item)
                is FeedItemModel.ArticleCarousel -> createArticleCarousel(item)
                is FeedItemModel.Event -> FeedItem.Event(
                    iconUrl = item.iconUrl,
                    title = item.title,
                    subtitle = item.subtitle,
                    type = item.type,
                )
                is FeedItemModel.Post.Action -> FeedItem.ShortContentBase.ShortContentAction(
                    id = item.id,
                    title = item.title,
                    body = item.body,
                    likes = item.likes,
                    isLiked = item.isLiked,
                    source = item.source,
                    sourceUrl = item.sourceUrl,
                    buttonTitle = item.buttonTitle,
                    link = item.link,
                    buttonId = item.buttonId,
                    buttonType = item.buttonType,
                )
                is FeedItemModel.Post.Emoji -> FeedItem.ShortContentBase.ShortContentEmoji(
                    id = item.id,
                    title = item.title,
                    body = item.body,
                    likes = item.likes,
                    isLiked = item.isLiked,
                    source = item.source,
                    sourceUrl = item.sourceUrl,
                    emojis = item.emojis,
                    responseText = item.responseText,
                    isSelected = item.isSelected,
                )
                is FeedItemModel.Post.Text -> FeedItem.ShortContentBase.ShortContentText(
                    id = item.id,
                    title = item.title,
                    body = item.body,
                    likes = item.likes,
                    isLiked = item.isLiked,
                    source = item.source,
                    sourceUrl = item.sourceUrl,
                )
                // This model maps to nothing; the null is dropped below instead of being added.
                FeedItemModel.OldPingo -> null
                is FeedItemModel.Whitelist -> FeedItem.Whitelist(
                    uid = item.uid,
                    callsCount = item.callsCount,
                    isButtonVisible = !whitelistInteractor.isUnlocked() || !whitelistInteractor.isLoading()
                )
                FeedItemModel.GeoWidget -> FeedItem.GeoWidget
                is FeedItemModel.GeoReport -> {
                    // Collapsible styling for the fun fact applies only when the magic block state
                    // is GEO_REPORT.
                    item.createGeoReportGroup(isBought, magicBlockState == MagicBlockState2.GEO_REPORT)
                }
            }
            // Only the OldPingo branch yields null and is skipped; every other branch adds exactly
            // one item after any header added above.
            mappedItem?.let { chain.add(it) }
        }
        return chain
    }


    /**
     * Builds the four geo-report parts independently; a missing longest route or missing places
     * becomes an Empty block with a placeholder title.
     */
    private fun FeedItemModel.GeoReport.createGeoReportGroup(
        isBought: Boolean,
        isAllowCollapseItems: Boolean,
    ) = FeedItem.GeoReport(
        funFact = createGeoReportItem(funFact, isAllowCollapseItems),
        averageStatistics = createStatisticCard(averageStatistics),
        longestRoute = buildRoutesSection(longestRoute, isBought),
        places = buildPlacesSection(places),
    )

    /**
     * Vehicle type gets the car icon and a gendered transport title with the formatted distance;
     * every other type gets the step icon and a steps plural chosen by model.steps, e.g. steps = 1
     * picks the singular form. The subtitle then colors its two inserted values.
     */
    private fun createStatisticCard(model: FeedItemModel.AverageStatistics): FeedItem.GeoReport.AverageStatistics {
        val icon: Int
        val title: String
        if (model.type == FunFactType.Vehicle) {
            icon = DR.drawable.drawable_digest_card_car_2
            title = resourcesProvider.getString(
                if (model.isBoy) R.string.feed_geo_report_transport_title_male else R.string.feed_geo_report_transport_title_female,
                formatKilometers(model.kilometers)
            )
        } else {
            icon = DR.drawable.drawable_digest_card_step_2
            title = resourcesProvider.getQuantityString(
                R.plurals.feed_geo_report_steps_title,
                model.steps,
                model.steps,
                formatKilometers(model.kilometers)
            )
        }
        // Both values go through formatKilometers, so each is scaled by 1000 before localizing.
        val average = formatKilometers(model.averageSteps)
        val oldAverage = formatKilometers(model.averageVehicle)
        val subtitleTemplate = resourcesProvider.getString(
            R.string.feed_geo_report_statistic_subtitle,
            average,
            oldAverage
        )
        val subtitleSpannable = SpannableString(subtitleTemplate)
        // Finds the inserted text to color it; if the text is not found, the start falls back to 0
        // and the subtitle's first characters get colored instead.
        var startAverage = subtitleSpannable.indexOf(average)
        if (startAverage == -1) startAverage = 0
        val endAverage = startAverage + average.length
        // Searching from endAverage finds the second value's own position even when both formatted
        // values are the same text.
        var startOldAverage = subtitleSpannable.indexOf(oldAverage, endAverage)
        if (startOldAverage == -1) startOldAverage = 0
        val endOldAverage = startOldAverage + oldAverage.length
        // With EXCLUSIVE_INCLUSIVE, text inserted at a span's end would take on its color; the
        // string is not edited after this, so the spans cover exactly the two values.
        val flags = SPAN_EXCLUSIVE_INCLUSIVE
        subtitleSpannable.setSpan(
            ForegroundColorSpan(resourcesProvider.getColor(DR.color.primary_700)),
            startAverage,
            endAverage,
            flags
        )
        subtitleSpannable.setSpan(
            ForegroundColorSpan(resourcesProvider.getColor(DR.color.primary_700)),
            startOldAverage,
            endOldAverage,
            flags
        )

        return FeedItem.GeoReport.AverageStatistics(
            title = title,
            subtitle = subtitleSpannable,
            imageRes = icon
        )
    }

    /**
     * The title pluralizes on places.count. The gendered 'was here' subtitle embeds a second
     * plural on visitCount; for example, visitCount = 3 picks the form for 3.
     */
    private fun FeedItemModel.GeoReport.buildPlacesSection(places: FeedItemModel.Places?): FeedItem.GeoReport.PlacesBlock {
        if (places == null) {
            return FeedItem.GeoReport.PlacesBlock.Empty(
                resourcesProvider.getString(R.string.feed_geo_report_empty_places_title),
            )
        }
        val title = resourcesProvider.getQuantityString(
            if (places.isBoy) R.plurals.feed_geo_report_places_male else R.plurals.feed_geo_report_places_female,
            places.count,
            places.count
        )
        val count = resourcesProvider.getQuantityString(
            R.plurals.feed_geo_report_place_count,
            places.visitCount,
            places.visitCount
        )
        val subtitle = resourcesProvider.getString(
            if (places.isBoy) R.string.feed_geo_report_places_was_here_male else R.string.feed_geo_report_places_was_here_female,
            count
        )
        return FeedItem.GeoReport.PlacesBlock.Places(
            title = title,
            visitCount = subtitle,
            location = places.location,
            address = places.address,
        )
    }

    private fun FeedItemModel.GeoReport.buildRoutesSection(
        route: FeedItemModel.LongestRoute?,
        isBought: Boolean
    ): FeedItem.GeoReport.LongestRouteBlock {
        if (route == null) {
            return FeedItem.GeoReport.LongestRouteBlock.Empty(
                resourcesProvider.getString(R.string.feed_geo_report_empty_routes_title),
            )
        }
        // Only the point locations are kept; they feed both the map line and the start-marker
        // check.
        val points = route.route.points.map { it.location }
        val duration = formatKilometers(route.kilometers)
        // The start marker shows only when the route ends somewhere other than where it began; an
        // empty point list hides it.
        val isMoved = points.isNotEmpty() && !points.first().isSameAs(points.last())

        // Pins come from a start or finish place only when it is a known place, and unknown places
        // pass a null zone. toPinZone fixes notify to false, so the pins of known places are drawn
        // from the inactive pin resource.
        val routeBlock = FeedItem.GeoReport.LongestRouteBlock.LongestRoute(
            title = resourcesProvider.getString(R.string.feed_geo_report_longest_route, duration),
            routeId = route.route.id,
            raw = route.route.raw,
            points = points,
            isStartAndFinishSamePoint = route.route.startPlace.location.isSameAs(route.route.finishPlace.location),
            isStartMarkerVisible = isMoved,
            startPin = createSafeZoneBitmap((route.route.startPlace as? PlaceEventModel.KnownPlaceEventModel)?.safeZone?.toPinZone()),
            finishPin = createSafeZoneBitmap((route.route.finishPlace as? PlaceEventModel.KnownPlaceEventModel)?.safeZone?.toPinZone()),
            hasLicense = isBought
        )
        return routeBlock
    }

    /**
     * Scales by 1000 before localizing with the short ending, e.g. 2.5 is passed as 2500; route
     * distance and speed elsewhere are passed to the localizer unscaled.
     */
    private fun formatKilometers(kilometers: Float) = valueLocalizer.localize(
        1000 * kilometers,
        DistanceLocalizer.Ending.Short,
    )


    /**
     * Uses the same icon and title split as createStatisticCard but with the first set of card
     * icons. The subtitle comes from funFactProvider, and the background depends on whether the
     * geo report may collapse.
     */
    private fun createGeoReportItem(model: FeedItemModel.FunFact, isAllowCollapseItems: Boolean): FeedItem.GeoReport.FunFact {
        val icon: Int
        val title: String
        if (model.type == FunFactType.Vehicle) {
            icon = DR.drawable.drawable_digest_card_car_1
            title = resourcesProvider.getString(
                if (model.isBoy) R.string.feed_geo_report_transport_title_male else R.string.feed_geo_report_transport_title_female,
                formatKilometers(model.kilometers)
            )
        } else {
            icon = DR.drawable.drawable_digest_card_step_1
            title = resourcesProvider.getQuantityString(
                R.plurals.feed_geo_report_steps_title,
                model.steps,
                model.steps,
                formatKilometers(model.kilometers)
            )
        }

        return FeedItem.GeoReport.FunFact(
            title = title,
            subtitle = funFactProvider.formatDistance(model.kilometers),
            imageRes = icon,
            type = model.type,
            backgroundRes = if (isAllowCollapseItems) R.drawable.background_magic_geo_report_item else R.drawable.background_geo_report_item
        )
    }


    /**
     * appsCount is capped for display; for example, 150 shows as 99, while counts up to 99 pass
     * through unchanged.
     */
    private fun createTodayAppStatistics(item: FeedItemModel.TodayAppStatistics): FeedItem.TodayAppStatistics {
        return FeedItem.TodayAppStatistics(
            formattedTime = formatScreenTime(item.totalTimeSeconds),
            mostUsedApps = item.mostUsedApps,
            appsCount = if (item.appsCount > 99) 99 else item.appsCount,
            warning = item.warning
        )
    }

    /**
     * Zero gives the empty-state text. Otherwise seconds are floored to whole minutes. Above 60
     * minutes the hours-and-minutes template is used, e.g. 3725 s → 62 min → 1 and 2. Sixty
     * minutes or less uses the minutes-only template, e.g. 3600 s → 60, and 1 to 59 seconds → 0.
     */
    private fun formatScreenTime(totalTimeInSeconds: Int): String {
        if (totalTimeInSeconds == 0) {
            return resourcesProvider.getString(R.string.statistic_card_empty_screentime)
        }
        val totalMinutes = totalTimeInSeconds / 60
        val timeText = if (totalMinutes > 60) {
            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60
            resourcesProvider.getString(
                org.nordatra.strings.R.string.statistics_time_full_template,
                hours,
                minutes
            )
        } else {
            resourcesProvider.getString(
                org.nordatra.strings.R.string.statistics_time_short_template,
                totalMinutes
            )
        }
        return resourcesProvider.getString(R.string.statistic_card_screentime_text, timeText)
    }


    /**
     * Read time is formatted only when the article has one, and header visibility follows the
     * experiment flag.
     */
    private fun createArticleCarousel(item: FeedItemModel.ArticleCarousel): FeedItem.ArticleCarousel {
        return FeedItem.ArticleCarousel(
            articles = item.articles.map { article ->
                FeedItem.ArticleCarousel.Article(
                    id = article.id,
                    title = article.title,
                    backgroundImage = article.backgroundImage,
                    action = article.action,
                    readTimeFormatted = article.readTime?.let { formatReadMinutes(it) }
                )
            },
            headerVisible = experimentsChecker.isCoverTextEnabled(),
        )
    }

    /**
     * Null, or anything under one minute, gives no label. Otherwise whole minutes from integer
     * division pick the plural and fill it, e.g. 150 s → 2.
     */
    private fun formatReadMinutes(totalTimeInSeconds: Int?): String? {
        if (totalTimeInSeconds == null || totalTimeInSeconds < 60) {
            return null
        }
        return resourcesProvider.getQuantityString(
            R.plurals.plurals_minutes_read_time_text,
            totalTimeInSeconds / 60,
            totalTimeInSeconds / 60
        )
    }


    /**
     * Synchronized on this builder so cache reads and writes are serialized. On a cache miss it
     * picks the unknown-place drawable for a null zone; otherwise it asks
     * iconCategory.resourceDrawable for a drawable, passing the active pin resource when notify is
     * set and the inactive one when it is not, and then caches the bitmap. A null drawable returns
     * the shared placeholder, which is not cached, so the next call tries again.
     */
    @Synchronized
    private fun createSafeZoneBitmap(safeZone: FeatureSource.SafeZone?): Bitmap {
        val drawableKey = Pair(safeZone?.notify == true, safeZone?.iconCategory)
        val cachedEntry = bitmapCache[drawableKey]
        if (cachedEntry != null) {
            return cachedEntry
        }
        val drawable = if (safeZone == null) {
            resourcesProvider.getDrawable(R.drawable.drawable_pin_place_unknown)
        } else if (safeZone.notify) {
            safeZone.iconCategory.resourceDrawable(
                resourcesProvider,
                R.drawable.drawable_pin_place_active,
                2,
            )
        } else {
            safeZone.iconCategory.resourceDrawable(
                resourcesProvider,
                R.drawable.drawable_pin_place_inactive,
                2,
            )
        }
        // toBitmap renders the drawable at its intrinsic size.
        val bitmap = if (drawable == null) null else drawable.toBitmap()
        return if (bitmap == null) {
            EMPTY_BITMAP
        } else {
            bitmapCache[drawableKey] = bitmap
            bitmap
        }
    }

    /**
     * Plain-text range: start and end in timeFormat joined by a spaced em dash, then a space and
     * formatDuration's text, which may be empty.
     */
    private fun formatTimeRange(startDate: Date, endDate: Date): String {
        return timeFormat.format(startDate) +
                " — " +
                timeFormat.format(endDate) +
                " " +
                formatDuration(startDate, endDate)
    }


    /**
     * Asks DateTimeUtils for a whole-second duration and wraps any non-empty result in
     * parentheses. An empty result falls through to the minute check, which compares only the
     * clock minute fields: 10:00:50 to 10:01:10 differ (0 vs 1) and show the one-minute text,
     * while 10:00:10 to 10:00:40 show nothing.
     */
    private fun formatDuration(startDate: Date, endDate: Date): String {
        val duration = endDate.time - startDate.time
        return DateTimeUtils.formatDuration(
            TimeUnit.MILLISECONDS.toSeconds(duration).toInt(),
            false
        ).let {
            if (it.isNotEmpty()) {
                "($it)"
            } else it
        }.ifEmpty {
            // under a minute: show one minute only if the clock minute changed
            val startCalendar = Calendar.getInstance().apply {
                time = startDate
            }
            val endCalendar = Calendar.getInstance().apply {
                time = endDate
            }
            val startSeconds = startCalendar.get(Calendar.MINUTE)
            val endSeconds = endCalendar.get(Calendar.MINUTE)
            if (startSeconds != endSeconds) {
                "(" + DateTimeUtils.formatDuration(60, false) + ")"
            } else ""
        }
    }

    /**
     * Builds 'start separator end duration'. Each time gets a headline style, SeparatorSpan(5)
     * covers exactly the separator characters, and the duration gets a regular headline style; the
     * joining spaces carry no text appearance.
     */
    private fun buildTimeRangeText(
        startDate: Date,
        endDate: Date,
        separator: String,
    ): SpannedString {
        val builder = SpannableStringBuilder()

        val colorSpan = ForegroundColorSpan(resourcesProvider.getColor(DR.color.deep_999))
        // The color span is created first but applied last, from index 0 to the final length, so
        // one color covers every part including the spaces.
        val colorSpanIndex = builder.length

        val startDateSpan = TextAppearanceSpan(context, DR.style.TextAppearance_Tenet_Headline2)
        val startDateIndex = builder.length
        builder.append(timeFormat.format(startDate))
        builder.setSpan(startDateSpan, startDateIndex, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(" ")

        val lineSpan = SeparatorSpan(5)
        val lineSpanIndex = builder.length
        builder.append(separator)
        builder.setSpan(lineSpan, lineSpanIndex, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(" ")

        val endDateSpan = TextAppearanceSpan(context, DR.style.TextAppearance_Tenet_Headline2)
        val endDateIndex = builder.length
        builder.append(timeFormat.format(endDate))
        builder.setSpan(endDateSpan, endDateIndex, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(" ")

        val durationSpan =
            TextAppearanceSpan(context, DR.style.TextAppearance_Tenet_Headline1_Regular)
        val durationIndex = builder.length
        builder.append(formatDuration(startDate, endDate))
        builder.setSpan(durationSpan, durationIndex, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)

        builder.setSpan(colorSpan, colorSpanIndex, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)

        // Returns an immutable copy of the built text with its spans.
        return SpannedString.valueOf(builder)
    }

    /**
     * Splits on single spaces and styles only the first two parts, each with its own color span:
     * for example, '1.5 km' gives '1.5' in Headline1 and 'km' in Headline4. A value without a
     * space makes textParts[1] throw IndexOutOfBoundsException, and anything after a second space
     * is dropped.
     */
    private fun buildStyledTitle(value: String): SpannedString {
        val textParts = value.split(" ")
        val builder = SpannableStringBuilder()

        val colorSpan = ForegroundColorSpan(resourcesProvider.getColor(DR.color.deep_999))
        val colorSpanIndex = builder.length
        val firstSpan = TextAppearanceSpan(context, DR.style.TextAppearance_Tenet_Headline1)
        val firstIndex = builder.length
        builder.append(textParts[0])
        builder.setSpan(
            firstSpan,
            firstIndex,
            builder.length,
            SPAN_INCLUSIVE_EXCLUSIVE,
        )
        builder.setSpan(colorSpan, colorSpanIndex, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)

        // The joining space sits between the two color spans and gets neither style.
        builder.append(" ")

        val rColorSpan = ForegroundColorSpan(resourcesProvider.getColor(DR.color.deep_999))
        val rColorSpanIndex = builder.length
        val secondSpan = TextAppearanceSpan(context, DR.style.TextAppearance_Tenet_Headline4)
        val secondIndex = builder.length
        builder.append(textParts[1])
        builder.setSpan(
            secondSpan,
            secondIndex,
            builder.length,
            SPAN_INCLUSIVE_EXCLUSIVE,
        )
        builder.setSpan(rColorSpan, rColorSpanIndex, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)

        return SpannedString.valueOf(builder)
    }

    /**
     * Known ends show the zone name and unknown ends show the resolved address; if either is null
     * the card gets no address line at all.
     */
    private fun buildAddressRange(
        startPlace: FeedItemModel.NoGeo.Geo,
        finishPlace: FeedItemModel.NoGeo.Geo
    ): String? {
        val startAddress = when (startPlace) {
            is FeedItemModel.NoGeo.Geo.KnownGeo -> startPlace.safeZone.name
            is FeedItemModel.NoGeo.Geo.UnknownGeo -> startPlace.resolvedAddress
        }
        val finishAddress = when (finishPlace) {
            is FeedItemModel.NoGeo.Geo.KnownGeo -> finishPlace.safeZone.name
            is FeedItemModel.NoGeo.Geo.UnknownGeo -> finishPlace.resolvedAddress
        }
        return if (startAddress != null && finishAddress != null) {
            context.getString(
                R.string.route_address_interval,
                startAddress,
                finishAddress,
            )
        } else {
            null
        }
    }

    /**
     * Same rule as buildAddressRange, applied to route place models and resolved through
     * resourcesProvider.
     */
    private fun buildPlaceRange(
        startPlace: PlaceEventModel,
        finishPlace: PlaceEventModel
    ): String? {
        val startAddress = when (startPlace) {
            is PlaceEventModel.KnownPlaceEventModel -> startPlace.safeZone.name
            is PlaceEventModel.UnknownPlaceEventModel -> startPlace.resolvedAddress
        }
        val finishAddress = when (finishPlace) {
            is PlaceEventModel.KnownPlaceEventModel -> finishPlace.safeZone.name
            is PlaceEventModel.UnknownPlaceEventModel -> finishPlace.resolvedAddress
        }
        return if (startAddress != null && finishAddress != null) {
            resourcesProvider.getString(
                R.string.route_address_interval,
                startAddress,
                finishAddress,
            )
        } else {
            null
        }
    }

    /**
     * Returns the day to remember. It is unchanged when headers are disabled by experiment or the
     * day matches; otherwise the new date is returned after its header is appended to chain. While
     * headers are disabled, currentDate stays at Date(0).
     */
    private fun addDateHeader(
        currentDate: Date,
        newDate: Date,
        chain: ArrayList<FeedItem>
    ): Date {
        return if (experimentsChecker.isDateHeadersDisabled() || DateTimeUtils.isSameDayOfDates(currentDate, newDate)) {
            currentDate
        } else {
            chain.add(createDateHeader(newDate))
            newDate
        }
    }

    /**
     * Copies the two remaining route counts by position: today first, then week.
     */
    private fun FeedItemModel.RouteCounter.mapSpan() =
        FeedItem.RouteCounter(
            availableMoreTodayRouteCount,
            availableMoreWeekRouteCount,
        )

    private fun FeedItemModel.NoData.mapPair() =
        FeedItem.NoData(
            childName = name,
            isBoy = isBoy,
        )

    /**
     * Card for the gap between losing and regaining location. Times come from the two points'
     * timestamps, and each end's pin and notify flag come from its zone; unknown ends get the
     * null-zone pin and notify false. The ends count as the same place when both are known zones
     * with equal ids, or both unknown with matching locations; a known and an unknown end never
     * match.
     */
    private fun FeedItemModel.NoGeo.mapTransition(
        isBought: Boolean
    ) = FeedItem.NoGeo(
        id = id,
        time = buildTimeRangeText(
            startDate = Date(lostGeo.point.timestamp),
            endDate = Date(foundGeo.point.timestamp),
            separator = if (LocaleProvider.isRtl()) "←" else "→"
        ),
        address = buildAddressRange(lostGeo, foundGeo),
        startPin = when (lostGeo) {
            is FeedItemModel.NoGeo.Geo.KnownGeo -> createSafeZoneBitmap(lostGeo.safeZone)
            is FeedItemModel.NoGeo.Geo.UnknownGeo -> createSafeZoneBitmap(null)
        },
        isStartNotified = when (val safeZone = lostGeo) {
            is FeedItemModel.NoGeo.Geo.KnownGeo -> safeZone.safeZone.notify
            is FeedItemModel.NoGeo.Geo.UnknownGeo -> false
        },
        finishPin = when (foundGeo) {
            is FeedItemModel.NoGeo.Geo.KnownGeo -> createSafeZoneBitmap(foundGeo.safeZone)
            is FeedItemModel.NoGeo.Geo.UnknownGeo -> createSafeZoneBitmap(null)
        },
        isFinishNotified = when (val safeZone = foundGeo) {
            is FeedItemModel.NoGeo.Geo.KnownGeo -> safeZone.safeZone.notify
            is FeedItemModel.NoGeo.Geo.UnknownGeo -> false
        },
        points = listOf(lostGeo.point.location, foundGeo.point.location),
        raw = raw,
        isHasLicense = isBought,
        isStartAndFinishSamePoint = when (val start = lostGeo) {
            is FeedItemModel.NoGeo.Geo.KnownGeo -> when (val finish = foundGeo) {
                is FeedItemModel.NoGeo.Geo.KnownGeo -> start.safeZone.id == finish.safeZone.id
                is FeedItemModel.NoGeo.Geo.UnknownGeo -> false
            }
            is FeedItemModel.NoGeo.Geo.UnknownGeo -> when (foundGeo) {
                is FeedItemModel.NoGeo.Geo.KnownGeo -> false
                is FeedItemModel.NoGeo.Geo.UnknownGeo ->
                    lostGeo.point.location.isSameAs(foundGeo.point.location)
            }
        },
        isStartMarkerVisible = !lostGeo.point.location.isSameAs(foundGeo.point.location),
    )

    /**
     * Today is checked before tomorrow. Any other date is formatted with its first character
     * uppercased when it is lowercase, e.g. 'monday…' becomes 'Monday…', and an empty formatted
     * result becomes an empty string.
     */
    private fun createDateHeader(date: Date): FeedItem.Header {
        return FeedItem.Header(
            date = date,
            text = when {
                DateTimeUtils.isSameDayAsServerNow(date) -> {
                    resourcesProvider.getString(R.string.early_today)
                }
                DateTimeUtils.isTomorrowDayOfYear(date) -> {
                    resourcesProvider.getString(org.nordatra.strings.R.string.childdetails_16)
                }
                else -> dateFormat
                    .format(date)
                    .takeIf(String::isNotEmpty)
                    ?.let {
                        val first = it.substring(0, 1)
                        (if (first[0].isLowerCase()) first.uppercase(Locale.getDefault()) else first) +
                                it.substring(1)
                    } ?: ""
            }
        )
    }

    /**
     * Copies the step count and date of each day for the current and previous week into a
     * PedometerState, keeping list order.
     */
    private fun mapDayGroup(value: FeedItemModel.PedometerStatistics): FeedItem.PedometerStatistics {
        val current = value.currentWeekStatistics.map {
            PedometerState.DaySteps(it.stepCount, it.date)
        }
        val previous = value.previousWeekStatistics.map {
            PedometerState.DaySteps(it.stepCount, it.date)
        }
        return FeedItem.PedometerStatistics(PedometerState(current, previous))
    }

    private fun FeedItemModel.Route.mapRouteCard(
        isBought: Boolean
    ): FeedItem.Route {
        val points = this.points.map { it.location }
        // The start marker shows when the first and last route points differ; with no points it
        // stays hidden.
        val hasMatch = points.isNotEmpty() && !points.first().isSameAs(points.last())
        // Known places become pin zones with notify false, so the two notify flags below come out
        // false; unknown places pass null and get the null-zone pin.
        val startSafeZone = (startPlace as? PlaceEventModel.KnownPlaceEventModel)?.safeZone?.toPinZone()
        val finishSafeZone = (finishPlace as? PlaceEventModel.KnownPlaceEventModel)?.safeZone?.toPinZone()
        // Same-place rule as for lost-geo cards: equal zone ids for two known places, matching
        // locations for two unknown ones, and never for a mixed pair.
        val isSamePlace = when (val start = startPlace) {
            is PlaceEventModel.KnownPlaceEventModel -> when (val finish = finishPlace) {
                is PlaceEventModel.KnownPlaceEventModel -> start.safeZone.id == finish.safeZone.id
                is PlaceEventModel.UnknownPlaceEventModel -> false
            }
            is PlaceEventModel.UnknownPlaceEventModel -> when (val finish = finishPlace) {
                is PlaceEventModel.KnownPlaceEventModel -> false
                is PlaceEventModel.UnknownPlaceEventModel -> start.location.isSameAs(finish.location)
            }
        }
        // Max velocity is marked visible only when it is non-zero. Distance and speed are both
        // localized as spanned strings, with the short ending and the per-hour ending
        // respectively.
        return FeedItem.Route(
            id = this.id,
            time = buildTimeRangeText(dateStart, dateEnd, if (LocaleProvider.isRtl()) "\u2190" else "\u2192"),
            address = buildPlaceRange(startPlace, finishPlace),
            startPin = createSafeZoneBitmap(startSafeZone),
            isStartNotified = startSafeZone?.notify ?: false,
            finishPin = createSafeZoneBitmap(finishSafeZone),
            isFinishNotified = finishSafeZone?.notify ?: false,
            points = points,
            raw = this.raw,
            isHasLicense = isBought,
            isStartAndFinishSamePoint = isSamePlace,
            isStartMarkerVisible = hasMatch,
            distance = valueLocalizer.localize(
                totalDistance,
                DistanceLocalizer.Ending.Short,
                asSpannedString = true
            ),
            eventsCount = eventsCount,
            isVelocityVisible = maxVelocity != 0.0f,
            maxVelocity = valueLocalizer.localize(maxVelocity, DistanceLocalizer.Ending.WithHour, asSpannedString = true)
        )
    }

    private fun FeedItemModel.BigMenu.mapCounter() =
        FeedItem.BigMenu(
            state = this.state
        )

    private fun FeedItemModel.StatusCard.mapTotal() =
        FeedItem.StatusCard(
            state = this.state
        )

    /**
     * Every Toggle model maps to the single Toggle item, whatever its content.
     */
    private fun mapEmptyMarker() = FeedItem.Toggle

    private fun FeedItemModel.Menu2.mapMarker() =
        FeedItem.Menu(
            state = this.state
        )

    private fun FeedItemModel.Banner.mapSummary() =
        FeedItem.Banner(
            childName = name,
            isBoy = isBoy,
            isToggleVisible = this.isToggleVisible,
            todayRoutesCount = todayRoutesCount,
            weekRoutesCount = weekRoutesCount,
        )

    /**
     * showNoDataInfo is true when every value is zero, and also for an empty activity list,
     * because all() returns true on an empty list. Each activity gets a styled value text and a
     * label chosen by its type.
     */
    private fun FeedItemModel.DayActivity.mapRouteStats(
        isBought: Boolean
    ) = FeedItem.DayActivity(
        name = name,
        isBoy = isBoy,
        showNoDataInfo = activities.all { it.value == 0f},
        activities = activities.map {
            FeedItem.DayActivity.Item(
                valueText = when (it.activityType) {
                    DayActivityType.TOTAL_DISTANCE -> buildStyledTitle(
                        valueLocalizer.localize(it.value, DistanceLocalizer.Ending.Short, asSpannedString = true)
                    )
                    DayActivityType.WALKING_DISTANCE -> buildStyledTitle(
                        valueLocalizer.localize(it.value, DistanceLocalizer.Ending.Short, asSpannedString = true)
                    )
                    DayActivityType.MAX_VELOCITY -> {
                        val text = buildStyledTitle(
                            valueLocalizer.localize(it.value, DistanceLocalizer.Ending.WithHour, asSpannedString = true)
                        )
                        // Values strictly above this threshold have the whole styled speed wrapped
                        // in one more color span; values at or below it keep the plain styled
                        // text.
                        if (it.value > 16.9444f) { // highlight high speed
                            val builder = SpannableStringBuilder()
                            builder.append(
                                text,
                                ForegroundColorSpan(resourcesProvider.getColor(DR.color.saturate_r_500)),
                                SPAN_INCLUSIVE_EXCLUSIVE,
                            )
                            SpannedString.valueOf(builder)
                        } else text
                    }
                    // toInt truncates, e.g. 3.9 shows as 3, and the same truncated count picks the
                    // places plural below.
                    DayActivityType.PLACE_COUNT -> it.value.toInt().toString()
                },
                valueFloat = it.value,
                text = when (it.activityType) {
                    DayActivityType.TOTAL_DISTANCE -> resourcesProvider.getString(R.string.info_total_distance)
                    DayActivityType.WALKING_DISTANCE -> resourcesProvider.getString(R.string.info_walking_distance)
                    DayActivityType.MAX_VELOCITY -> resourcesProvider.getString(R.string.info_max_velocity)
                    DayActivityType.PLACE_COUNT -> resourcesProvider.getQuantityString(R.plurals.info_places, it.value.toInt())
                },
            )
        },
        isHasLicense = isBought,
    )

    /**
     * Unknown places take their pin from the null-zone cache entry.
     */
    private fun FeedItemModel.UnknownPlace.mapPlaceCard() =
        FeedItem.UnknownPlace(
            location = this.location,
            address = this.resolvedAddress,
            interval = formatTimeRange(this.dateStart, this.dateEnd),
            isHaunt = this.isHaunt,
            id = this.id,
            markerPin = createSafeZoneBitmap(null)
        )

    /**
     * Known places show the zone's own id, name, icon and notify flag, with the visit's formatted
     * time range.
     */
    private fun FeedItemModel.KnownPlace.mapTimeline() =
        safeZone.let {
            FeedItem.KnownPlace(
                id = it.id,
                name = it.name,
                icon = it.iconCategory.iconRes,
                interval = formatTimeRange(this.dateStart, this.dateEnd),
                areNotificationsTurnedOn = it.notify,
            )
        }

    /**
     * A route end's zone as the pin cache keys it: its icon from the pin type, with no notify flag
     * on a route's place.
     */
    private fun SafeZone.toPinZone() = FeatureSource.SafeZone(
        id = id,
        name = name,
        radius = radius,
        nameCategory = pinType.category ?: NotificationSoundType.DEFAULT,
        iconCategory = pinType.category ?: NotificationSoundType.DEFAULT,
        latitude = 0.0,
        longitude = 0.0,
        address = "",
        notify = false,
    )

    /**
     * One placeholder is shared by all builder instances and created on first use; it is returned
     * whenever a pin drawable is missing.
     */
    companion object {
        private val placeholderBitmapLazy = lazy(EmptyBitmapProvider)
        private val EMPTY_BITMAP by placeholderBitmapLazy
    }
}
