/*
 * Turns a list of timeline items into feed item models for one child. mapFeedItems holds a mutex
 * and derives a subscription flag from the whole list. It then sends each item's content through
 * mapEvent, which picks a branch by content type; a card is dropped when its branch yields null.
 * Route, place, lost/found and report cards call the address resolver, safe zone provider and
 * children interactor. An address lookup that throws leaves the address null rather than failing
 * the feed. Route data reaches the model twice: as typed fields and as a JSON string without the
 * point list.
 */
package unnamed

import com.google.gson.Gson
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID
import kotlinx.coroutines.rx2.awaitSingleOrNull
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.routes.common.DayActivityType

/**
 * childId is fixed at construction, so every card this instance maps is built for that one child;
 * apart from the mutex no state is kept between calls.
 */
class FeedItemMapper(private val gson: Gson, private val addressResolver: AddressResolver, private val childrenInteractor: ChildrenInteractor, private val childId: String, private val resourcesProvider: ResourcesProvider, private val childLocationsProvider: ChildLocationsProvider, private val safeZoneProvider: SafeZoneProvider, private val placeEventModelMapper: PlaceEventModelMapper) {
    /**
     * Guards mapFeedItems so that concurrent calls on this instance map one list at a time instead
     * of interleaving at suspension points.
     */
    private val mutex = Mutex()

    /**
     * Copies each carousel entry into an Article in the same order; a readTime that is null or not
     * an integer string, such as "5 min", becomes null.
     */
    private fun mapSegments(content: CardContent.ArticleCarouselContent): FeedItemModel.ArticleCarousel {
        val items = content.items.map {
            FeedItemModel.Article(
                    id = it.articleId,
                    readTime = it.readTime?.toIntOrNull(),
                    title = it.title,
                    backgroundImage = it.backgroundImage,
                    action = it.action
            )
        }

        return FeedItemModel.ArticleCarousel(items)
    }

    /**
     * Keeps the date and step count of each day for the current and the previous week, in the
     * input order of both lists.
     */
    private fun mapZones(content: CardContent.PedometerStatistics): FeedItemModel.PedometerStatistics {
        val thisWeek = content.currentWeek.map { FeedItemModel.PedometerDailyStatistics(it.date, it.stepCount) }
        val lastWeek = content.previousWeek.map { FeedItemModel.PedometerDailyStatistics(it.date, it.stepCount) }

        return FeedItemModel.PedometerStatistics(
                currentWeekStatistics = thisWeek,
                previousWeekStatistics = lastWeek
        )
    }

    /**
     * Chooses the Post subtype from the ShortContent subtype. All three share id, title, text,
     * likes, and source title and link, which are null when there is no source. A null tag list
     * becomes an empty one.
     */
    private fun mapStop(content: ShortContent): FeedItemModel.Post = when (content) {
        is ShortContent.ShortContentText -> {
            FeedItemModel.Post.Text(
                    content.getId(),
                    content.getTitle(),
                    content.getText(),
                    content.getLikes(),
                    false,
                    content.getSource()?.getTitle(),
                    content.getSource()?.getLink(),
                    tags = content.getTags().orEmpty()
            )
        }
        is ShortContent.ShortContentButton -> {
            // The button's type string is converted through ButtonType.fromValue; its text, link
            // and id pass through unchanged.
            FeedItemModel.Post.Action(
                    content.getId(),
                    content.getTitle(),
                    content.getText(),
                    content.getLikes(),
                    false,
                    content.getSource()?.getTitle(),
                    content.getSource()?.getLink(),
                    content.getButton().getText(),
                    content.getButton().getLink(),
                    content.getButton().getId(),
                    ButtonType.fromValue(content.getButton().getType()),
                    tags = content.getTags().orEmpty()
            )
        }
        is ShortContent.ShortContentPoll -> {
            // Carries the poll's answers and its response exactly as the content gives them.
            FeedItemModel.Post.Emoji(
                    content.getId(),
                    content.getTitle(),
                    content.getText(),
                    content.getLikes(),
                    false,
                    content.getSource()?.getTitle(),
                    content.getSource()?.getLink(),
                    content.getPoll().getAnswers(),
                    false,
                    content.getPoll().getResponse(),
                    tags = content.getTags().orEmpty()
            )
        }
    }

    /**
     * Builds a Route model: points become GeoPoints sorted newest first, start and finish places
     * come from the place events, and membership in ratedIds decides isRated.
     */
    private suspend fun mapTrip(routeContent: CardContent.RouteContent, ratedIds: Set<String>): FeedItemModel.Route {
        val placeEvents = routeContent.context.events.placeEvents
        // The start place is the place event with the earliest tsStart.
        val placeStart = placeEvents.minBy { it.tsStart }
        val placeEnd = placeEvents.maxBy { it.tsStart } // max by start ts, not end
        // Each point's timestamp is read through .time into GeoPoint; after sorting, a point at
        // time 200 comes before one at time 100.
        val points = routeContent.points.map {
            GeoPoint(
                    timestamp = it.timestamp.time,
                    latitude = it.latitude,
                    longitude = it.longitude
            )
        }.sortedWith(DateDescendingComparator())
        // Serialises the whole route content to a JSON tree and removes its points field, so raw
        // carries the context and events but not the point list, which is already in points.
        val context = gson.toJsonTree(routeContent).asJsonObject
        context.remove("points")

        // eventsCount is the number of place events minus two, plus one if any speed event has
        // activity VEHICLE: five place events and one vehicle event give 5 - 2 + 1 = 4.
        return FeedItemModel.Route(
                id = routeContent.id,
                dateStart = routeContent.tsStart,
                dateEnd = routeContent.tsEnd,
                points = points,
                totalDistance = routeContent.context.totalDistance,
                walkingDistance = routeContent.context.walkingDistance,
                maxVelocity = routeContent.context.maxVelocity,
                startPlace = placeEventModelMapper.map(placeStart),
                finishPlace = placeEventModelMapper.map(placeEnd),
                eventsCount = placeEvents.size - 2 + if (routeContent.context.events.speedEvents.any { it.activity == "VEHICLE" }) 1 else 0,
                raw = context.toString(),
                placeEvents = placeEvents.map {
                    // Each place event keeps its times and location; an attached safe zone is
                    // rebuilt from its own id, name, radius, type and subtype, and the remaining
                    // constructor arguments are fixed literals.
                    FeedItemModel.Route.PlaceEvent(
                            dateStart = it.tsStart,
                            dateEnd = it.tsEnd,
                            location = GeoPoint2(
                                    latitude = it.point.latitude,
                                    longitude = it.point.longitude
                            ),
                            safeZone = it.safeZone?.let { place ->
                                FeatureSource.SafeZone(
                                        place.id,
                                        place.name,
                                        place.radius,
                                        NotificationSoundType.fromTitle(place.type.orEmpty()),
                                        NotificationSoundType.fromTitle(place.subtype.orEmpty()),
                                        0.0,
                                        0.0,
                                        "",
                                        false
                                )
                            }
                    )
                },
                speedEvents = routeContent.context.events.speedEvents.map {
                    // Speed events keep their figures and activity; the start, end and optional
                    // top-speed points are converted the same way as route points.
                    FeedItemModel.Route.SpeedEvent(
                            distance = it.distance,
                            topSpeed = it.topSpeed,
                            steps = it.steps,
                            averageSpeed = it.averageSpeed,
                            startMoving = GeoPoint(
                                    timestamp = it.movingEvent.startMoving.timestamp.time,
                                    latitude = it.movingEvent.startMoving.latitude,
                                    longitude = it.movingEvent.startMoving.longitude
                            ),
                            endMoving = GeoPoint(
                                    timestamp = it.movingEvent.endMoving.timestamp.time,
                                    latitude = it.movingEvent.endMoving.latitude,
                                    longitude = it.movingEvent.endMoving.longitude
                            ),
                            activity = it.activity,
                            topSpeedPoint = it.topSpeedPoint?.let {
                                GeoPoint(
                                        timestamp = it.timestamp.time,
                                        latitude = it.latitude,
                                        longitude = it.longitude
                                )
                            }
                    )
                },
                withoutGeoEvents = routeContent.context.events.withoutGeoEvents.map {
                    // A stretch without geo becomes a lost point at tsStart and a found point at
                    // tsEnd, each placed at its recorded location.
                    FeedItemModel.Route.WithoutGeoEvent(
                            lostPoint = GeoPoint(
                                    timestamp = it.tsStart.time,
                                    latitude = it.lostGeo.point.latitude,
                                    longitude = it.lostGeo.point.longitude
                            ),
                            foundPoint = GeoPoint(
                                    timestamp = it.tsEnd.time,
                                    latitude = it.foundGeo.point.latitude,
                                    longitude = it.foundGeo.point.longitude
                            )
                    )
                },
                isRated = ratedIds.contains(routeContent.id)
        )
    }

    /**
     * Dispatches on the concrete content type; a null result makes mapFeedItems drop the card.
     * ratedIds is used only by route and report cards, and isSubscribed only by the day activity
     * card.
     */
    private suspend fun mapEvent(content: CardContent, ratedIds: Set<String>, isSubscribed: Boolean): FeedItemModel? = when (content) {
        is CardContent.RouteContent -> {
            mapTrip(
                    routeContent = content,
                    ratedIds = ratedIds
            )
        }
        is CardContent.PlaceContent -> {
            val geo = GeoPoint2(
                    latitude = content.point.latitude,
                    longitude = content.point.longitude
            )
            // Without a safe zone the place is unknown and its address is resolved from the point;
            // if resolving throws, resolvedAddress is null and the card is still shown.
            if (content.safeZone == null) {
                // Unknown place
                FeedItemModel.UnknownPlace(
                        id = content.placeId,
                        dateStart = content.tsStart,
                        dateEnd = content.tsEnd,
                        isHaunt = content.isHauntPlace,
                        location = geo,
                        resolvedAddress = runCatching { addressResolver.resolveAddress(geo).address }.getOrNull()
                )
            } else {
                // Prefers the safe zone that safeZoneProvider holds for this id, and builds one
                // from the card's own fields only when the provider returns null.
                FeedItemModel.KnownPlace(
                        dateStart = content.tsStart,
                        dateEnd = content.tsEnd,
                        location = geo,
                        safeZone = safeZoneProvider.getPlaceById(content.safeZone.id) ?: FeatureSource.SafeZone(
                                content.safeZone.id,
                                content.safeZone.name,
                                content.safeZone.radius,
                                NotificationSoundType.fromTitle(content.safeZone.type.orEmpty()),
                                NotificationSoundType.fromTitle(content.safeZone.subtype.orEmpty()),
                                0.0,
                                0.0,
                                "",
                                false
                        )
                )
            }
        }
        is CardContent.LostFoundContent -> {
            // The lost point takes the card's tsStart, and the found point below takes tsEnd.
            val lostGeo = GeoPoint(
                    timestamp = content.tsStart.time,
                    latitude = content.lostGeo.point.latitude,
                    longitude = content.lostGeo.point.longitude
            )
            // This side is KnownGeo when the card names a safe zone here. Otherwise it is
            // UnknownGeo, carrying an address resolved from the point, or null when resolving
            // throws.
            val lostGeoPoint = if (content.lostGeo.safeZone == null) {
                val knownPlaceInfo = runCatching { addressResolver.resolveAddress(lostGeo.location) }.getOrNull()
                FeedItemModel.NoGeo.Geo.UnknownGeo(lostGeo, knownPlaceInfo?.address)
            } else {
                val knownLocation = SafeZoneMapper.toFeatureSource(content.lostGeo.safeZone)
                FeedItemModel.NoGeo.Geo.KnownGeo(lostGeo, knownLocation)
            }

            val foundGeo = GeoPoint(
                    timestamp = content.tsEnd.time,
                    latitude = content.foundGeo.point.latitude,
                    longitude = content.foundGeo.point.longitude
            )
            // The found side applies the same rule in two steps: the nullable safe zone mapping
            // decides between KnownGeo and UnknownGeo.
            val foundGeoKnownPlace = if (content.foundGeo.safeZone == null) null
            else {
                SafeZoneMapper.toFeatureSource(content.foundGeo.safeZone)
            }
            val foundGeoPoint = if (foundGeoKnownPlace != null) {
                FeedItemModel.NoGeo.Geo.KnownGeo(foundGeo, foundGeoKnownPlace)
            } else {
                val knownPlaceInfo = runCatching { addressResolver.resolveAddress(foundGeo.location) }.getOrNull()
                FeedItemModel.NoGeo.Geo.UnknownGeo(foundGeo, knownPlaceInfo?.address)
            }

            // id comes from routeId, and raw is the full JSON of the lost/found content.
            FeedItemModel.NoGeo(
                    id = content.routeId,
                    lostGeo = lostGeoPoint,
                    foundGeo = foundGeoPoint,
                    raw = gson.toJson(content)
            )
        }
        is CardContent.AppStatistics -> {
            // The statistics fields pass through unchanged; totalAppsCount is exposed as
            // appsCount.
            FeedItemModel.TodayAppStatistics(
                    totalTimeSeconds = content.totalTimeSeconds,
                    mostUsedApps = content.mostUsedApps,
                    appsCount = content.totalAppsCount
            )
        }
        is CardContent.PedometerStatistics -> {
            mapZones(content)
        }
        is CardContent.RouteQuota -> {
            // Copies the remaining route counts for today and for the week as given.
            FeedItemModel.RouteCounter(
                    availableMoreTodayRouteCount = content.availableTodayRouteCount,
                    availableMoreWeekRouteCount = content.availableWeekRouteCount
            )
        }
        is CardContent.StatisticsHighlight -> {
            // The numeric id is turned into a string, and each app keeps only its icon URL and
            // name.
            FeedItemModel.StatisticsHighlight(
                    id = content.id.toString(),
                    title = content.title,
                    text = content.text,
                    type = content.type,
                    period = content.period,
                    apps = content.apps.map {
                        FeedItemModel.StatisticsHighlightApp(
                                iconUrl = it.iconUrl,
                                name = it.name
                        )
                    }
            )
        }
        is GeoReportContent -> mapRouteEvent(content, ratedIds)
        is CardContent.ContextContent -> {
            // The child is looked up for the name and gender flag; isBoy falls back to false when
            // no child is found for childId.
            val child = childrenInteractor.getChildById(childId)
            // Activities are listed in a fixed order: place count (converted to Float), then total
            // distance, walking distance and max velocity.
            FeedItemModel.DayActivity(
                    name = child.getChildDisplayName(resourcesProvider),
                    isBoy = child?.isBoy() ?: false,
                    isSubscribed = isSubscribed,
                    activities = listOf(
                            FeedItemModel.DayActivity.Item(
                                    value = content.placeCount.toFloat(),
                                    activityType = DayActivityType.PLACE_COUNT
                            ),
                            FeedItemModel.DayActivity.Item(
                                    value = content.totalDistance,
                                    activityType = DayActivityType.TOTAL_DISTANCE
                            ),
                            FeedItemModel.DayActivity.Item(
                                    value = content.walkingDistance,
                                    activityType = DayActivityType.WALKING_DISTANCE
                            ),
                            FeedItemModel.DayActivity.Item(
                                    value = content.maxVelocity,
                                    activityType = DayActivityType.MAX_VELOCITY
                            )
                    )
            )
        }
        is CardContent.RoutesContent -> {
            val child = childrenInteractor.getChildById(childId)
            // The banner's toggle visibility and today and week route counts come straight from
            // the card.
            FeedItemModel.Banner(
                    name = child.getChildDisplayName(resourcesProvider),
                    isBoy = child?.isBoy() ?: false,
                    isToggleVisible = content.withToggle,
                    todayRoutesCount = content.routes.todayCount,
                    weekRoutesCount = content.routes.weekCount
            )
        }
        is CardContent.ToggleContent -> {
            // Toggle, and GeoWidget below, map to object models that carry no card data.
            FeedItemModel.Toggle
        }
        GeoWidget -> FeedItemModel.GeoWidget
        is CardContent.PaidContent -> {
            // Get last point
            val location = runCatching {
                // awaitSingleOrNull yields null when the location source completes empty;
                // checkNotNull then throws, so a missing location and a failing source both reach
                // the failure branch.
                val child = checkNotNull(childLocationsProvider.get(childId).awaitSingleOrNull()) { "No location of $childId" }
                GeoPoint2(child.lastLatitude, child.lastLongitude)
            }.onFailure {
                // Failures are logged under a fixed tag and not rethrown, so location becomes
                // null.
                val logger = Logger.tag("FeedItemModelMapper")
                logger.error(it)
            }.getOrNull()

            // With no location this branch yields null, and the History card is left out of the
            // feed.
            location?.let {
                FeedItemModel.History(
                        location = it,
                        isSubscribed = content.paid
                )
            }
        }
        is CardContent.EventContent -> {
            FeedItemModel.Event(
                    iconUrl = content.iconUrl,
                    title = content.title,
                    subtitle = content.subtitle,
                    type = content.type
            )
        }
        is CardContent.WhitelistContent -> {
            // uid is a fresh random UUID on every call, so mapping the same card twice gives two
            // different ids.
            FeedItemModel.Whitelist(
                    uid = UUID.randomUUID().toString(),
                    callsCount = content.callsCount
            )
        }
        is CardContent.Header -> {
            // The header keeps only the card's date.
            FeedItemModel.DateHeader(content.date)
        }
        is ShortContent -> mapStop(content)
        is CardContent.ArticleCarouselContent -> mapSegments(content)
    }

    /**
     * Returns null, which drops the card, when the content has neither vehicle nor steps data, or
     * has neither second vehicle nor second steps data.
     */
    private suspend fun mapRouteEvent(content: GeoReportContent, ratedIds: Set<String>): FeedItemModel.GeoReport? {
        val child = childrenInteractor.getChildById(childId)
        val isBoy = child?.isBoy() ?: false
        // Vehicle data takes precedence over steps when both are present, and the vehicle fact
        // always reports zero steps.
        val funFact = when {
            content.vehicle != null -> FeedItemModel.FunFact(
                    type = FunFactType.Vehicle,
                    kilometers = content.vehicle.kilometers,
                    steps = 0,
                    isBoy = isBoy
            )
            content.steps != null -> FeedItemModel.FunFact(
                    type = FunFactType.Steps,
                    kilometers = content.steps.kilometers,
                    steps = content.steps.steps,
                    isBoy = isBoy
            )
            else -> return null
        }
        // The second block uses the same precedence: vehicleSecond before stepsSecond, with steps
        // set to zero for vehicles.
        val averageStatisticsItem = when {
            content.vehicleSecond != null -> FeedItemModel.AverageStatistics(
                    type = FunFactType.Vehicle,
                    steps = 0,
                    kilometers = content.vehicleSecond.kilometers,
                    averageSteps = content.vehicleSecond.averageSteps,
                    averageVehicle = content.vehicleSecond.averageVehicle,
                    isBoy = isBoy
            )
            content.stepsSecond != null -> FeedItemModel.AverageStatistics(
                    type = FunFactType.Steps,
                    steps = content.stepsSecond.steps,
                    kilometers = content.stepsSecond.kilometers,
                    averageSteps = content.stepsSecond.averageSteps,
                    averageVehicle = content.stepsSecond.averageVehicle,
                    isBoy = isBoy
            )
            else -> return null
        }
        // The longest route goes through mapTrip, so it is sorted, serialised and checked against
        // ratedIds like a standalone route card.
        val longestRoute = content.longestRoute?.let {
            FeedItemModel.LongestRoute(
                    kilometers = it.kilometers,
                    route = mapTrip(it.route, ratedIds)
            )
        }
        // The place's address is resolved from its coordinates; a resolver that throws leaves
        // address null without dropping the report.
        val places = content.places?.let {
            val geo = GeoPoint2(
                    latitude = it.place.latitude,
                    longitude = it.place.longitude
            )
            FeedItemModel.Places(
                    count = it.count,
                    isBoy = isBoy,
                    visitCount = it.place.visitCount,
                    location = geo,
                    address = runCatching {
                        addressResolver.resolveAddress(geo).address
                    }.getOrNull()
            )
        }

        return FeedItemModel.GeoReport(
                funFact = funFact,
                averageStatistics = averageStatisticsItem,
                longestRoute = longestRoute,
                places = places
        )
    }

    /**
     * isSubscribed is computed once over the whole list, so a single routes card anywhere marks
     * every day activity card as not subscribed; an empty list counts as subscribed.
     */
    suspend fun mapFeedItems(list: List<TimelineItem>, ratedIds: Set<String>) = mutex.withLock {
        // if no routes card is in the list -> subscribed
        val isSubscribed = list.none { it.content is CardContent.RoutesContent }

        // The output keeps the input order, and items whose content maps to null are skipped.
        list
                .mapNotNull { mapEvent(it.content, ratedIds, isSubscribed) }
    }
}
