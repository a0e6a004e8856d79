package org.nordatra.feed.data

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.nio.file.Files
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent.get
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.feed.data.remote.feed.FeedApi
import org.nordatra.feed.data.remote.feed.FeedRemoteApiImpl
import org.nordatra.urls.domain.UrlsProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.billing.domain.BillingInteractor
import unnamed.AddressResolver
import unnamed.ChildLocationsProvider
import unnamed.ChildMatcher
import unnamed.FeedInteractor
import unnamed.FeedItemMapper
import unnamed.FeedItemModel
import unnamed.FeedRepository
import unnamed.FeedState
import unnamed.PlaceEventModelMapper
import unnamed.SafeZoneProvider
import unnamed.StatWarningInteractor
import unnamed.StatusCardInteractor
import unnamed.StatusCardState
import unnamed.TimelineInteractorDelegate
import unnamed.StatWarningInteractorImpl
import unnamed.StatisticsMonetizationExperiment
import org.nordatra.warnings.parent.domain.WarningsInteractorImpl
import unnamed.DigestFeedBuilder
import unnamed.ExperimentFlag2
import unnamed.FeatureSource
import unnamed.FeedItem
import unnamed.FunFactType
import org.nordatra.tenetds.R as DR
import unnamed.GeoPoint
import unnamed.GeoReportTextFormatter
import unnamed.MagicBlockState2
import unnamed.NotificationSoundType
import unnamed.SettingsItem
import unnamed.ToggleState
import unnamed.ValueFlow
import org.nordatra.routes.DistanceLocalizer

/**
 * One child's feed as the repository holds it and the feed's interactor shows it: the backend stand-in's cards mapped to feed items, and what the
 * parent does to a content card (a like, a poll answer) kept on the device and sent to the backend.
 */
@RunWith(RobolectricTestRunner::class)
class FeedRepositoryTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    private val token = TodoRepositoryTest.signIn(server).also { token ->
        server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", "12")
            addProperty("status", "approved")
            addProperty("name", "Mia")
            addProperty("deviceType", "android")
            add("settings", JsonObject().apply {
                add("android_app_version", JsonObject().apply { addProperty("value", "2005049") })
            })
        }
        get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
    }
    private val child get() = server.part(FeedEndpoints::class.java)
    private val storeDir: File = Files.createTempDirectory("feed").toFile()
    private val storeScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** The repository as the routes module builds it for the child's scope, over the app's API and a routes' data store. */
    private val repository = FeedRepository(
        "12",
        FeedRemoteApiImpl(
            get<FmkApiAdapterFactory>(FmkApiAdapterFactory::class.java)
                .createAdapter(FeedApi::class.java, { get<UrlsProvider>(UrlsProvider::class.java).getApiUrl() }, Serializer.Gson),
            true,
            false,
        ),
        PreferenceDataStoreFactory.create(scope = storeScope) { File(storeDir, "RoutesSettings.preferences_pb") },
        FeedItemMapper(
            get(Gson::class.java),
            get(AddressResolver::class.java),
            get(ChildrenInteractor::class.java),
            "12",
            get(ResourcesProvider::class.java),
            get(ChildLocationsProvider::class.java),
            get(SafeZoneProvider::class.java),
            PlaceEventModelMapper(get(AddressResolver::class.java)),
        ),
        get(SafeZoneProvider::class.java),
    )

    @After
    fun tearDown() {
        storeScope.cancel()
        storeDir.deleteRecursively()
    }

    private val hourAgo = Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1))

    private fun place(placeId: Long) = JsonObject().apply {
        addProperty("placeId", placeId)
        addProperty("tsStart", "2026-12-14T08:00:00+0000")
        addProperty("tsEnd", "2026-12-14T09:00:00+0000")
        add("point", JsonObject().apply {
            addProperty("date", "2026-12-14T08:00:00+0000"); addProperty("latitude", 55.7); addProperty("longitude", 37.6)
        })
        addProperty("isHauntPlace", true)
    }.also { child.childFeedEvent(token, "12", hourAgo, "place", it) }

    private fun poll(id: Int, likes: Int) = JsonObject().apply {
        addProperty("id", id)
        addProperty("subType", "poll")
        addProperty("title", "How was school?")
        addProperty("likes", likes)
        add("poll", JsonObject().apply { add("answers", JsonArray().apply { add("Good"); add("Bad") }) })
    }.also { child.childFeedEvent(token, "12", hourAgo, "card", it) }

    /**
     * The app's graph holds the child's history in the child's scope, as the feed's screens take it: outside the new
     * routes screen experiment, the older routes history (its geo cards, not the child's events).
     */
    @Test
    fun childScopeHoldsTheFeed() = runBlocking {
        place(5)
        child.childFeedEvent(token, "12", hourAgo, "event", JsonObject().apply {
            addProperty("iconUrl", "https://localhost/icons/battery.png"); addProperty("title", "Phone charged")
            addProperty("subtitle", "Battery at 100%"); addProperty("type", "battery")
        })
        val feed = GlobalContext.get().getOrCreateScope<org.nordatra.family.parent.Child>("12").get<FeedRepository>()

        assertTrue(feed.fetch())
        val items = feed.observe().first()
        assertEquals(5L, items.filterIsInstance<FeedItemModel.UnknownPlace>().single().id)
        assertTrue(items.none { it is FeedItemModel.Event })
    }

    /** The geo widget, the day's header, an unknown place with its address and a poll, from one page. */
    @Test
    fun fetchMapsTheChildsCards() = runBlocking {
        place(3)
        poll(7, likes = 2)

        assertTrue(repository.fetch())

        val items = repository.observe().first()
        assertEquals(FeedItemModel.GeoWidget, items[0])
        assertTrue(items[1] is FeedItemModel.DateHeader)
        val place = items.filterIsInstance<FeedItemModel.UnknownPlace>().single()
        assertEquals(3L, place.id)
        assertTrue(place.isHaunt)
        assertEquals("55.7000, 37.6000", place.resolvedAddress)
        val poll = items.filterIsInstance<FeedItemModel.Post.Emoji>().single()
        assertEquals(listOf("Good", "Bad"), poll.emojis)
        assertEquals(FeedState.READY, repository.getStatus().value)
        assertTrue(repository.getEndReachedFlow().value)
        assertFalse(repository.append())
    }

    /** A like counts once, on the device and on the backend, also after the feed is loaded again; an answer shows as given. */
    @Test
    fun likeAndAnswerAreKeptAndSent() = runBlocking {
        poll(7, likes = 2)
        repository.fetch()

        repository.setLikeToShortContent(7, true)
        repository.setLikeToShortContent(7, true)
        repository.shortContentPollSelectAnswer(7, 1)

        val liked = repository.observe().first().filterIsInstance<FeedItemModel.Post.Emoji>().single()
        assertTrue(liked.isLiked)
        assertTrue(liked.isSelected)
        assertEquals(3, liked.likes)
        val card = child.contentCard(token, "12", 7)!!
        assertEquals(3, card.get("likes").asInt)
        assertEquals("Bad", card.getAsJsonObject("poll").get("response").asString)

        repository.fetch()
        val reloaded = repository.observe().first().filterIsInstance<FeedItemModel.Post.Emoji>().single()
        assertEquals(3, reloaded.likes)
        assertTrue(reloaded.isLiked)
    }

    /** With the backend gone the load fails and says so; nothing is appended to a feed never loaded. */
    @Test
    fun failedLoadIsAnError() = runBlocking {
        server.close()

        assertFalse(repository.fetch())
        assertEquals(FeedState.ERROR, repository.getStatus().value)
        assertFalse(repository.append())
    }

    /** The child's app-usage warnings, as the statistics report them. */
    private class Warnings(private val warnings: List<AppUsageWarning>) : StatWarningInteractor {
        override suspend fun forceUpdate(childId: String) = Unit
        override fun getWarnings(childId: String) = warnings
        override fun observe(childId: String): Flow<List<AppUsageWarning>> = flowOf(warnings)
    }

    /** A status card that has no state yet. */
    private object NoStatusCard : StatusCardInteractor {
        override fun observe(): Flow<StatusCardState> = emptyFlow()
        override suspend fun enableNotifications() = Result.success(Unit)
    }

    private fun interactor(warnings: List<AppUsageWarning> = emptyList()) = FeedInteractor(
        repository,
        get(AddressResolver::class.java),
        get(ChildrenInteractor::class.java),
        "12",
        get(ResourcesProvider::class.java),
        TimelineInteractorDelegate(),
        NoStatusCard,
        Warnings(warnings),
        object : ChildMatcher { override fun matches(child: org.nordatra.family.parent.Child) = false },
        get(BillingInteractor::class.java),
    )

    private fun appStatistics(totalTime: Int) = JsonObject().apply {
        addProperty("totalTime", totalTime)
        add("mostUsed", JsonArray().apply { add("Game") })
        addProperty("applicationsCount", 3)
    }.also { child.childFeedEvent(token, "12", hourAgo, "appStatistics", it) }

    /**
     * A feed with places but no route, lost signal or routes banner ends with the "no data" card under the child's
     * name; a statistics card with no time and no warning is left out.
     */
    @Test
    fun feedWithoutRoutesEndsWithNoData() = runBlocking {
        place(3)
        appStatistics(totalTime = 0)
        val interactor = interactor()
        assertTrue(interactor.fetchFeed())

        val feed = interactor.observeFeed(Dispatchers.IO).first()

        assertTrue(feed.none { it is FeedItemModel.TodayAppStatistics })
        assertEquals(FeedItemModel.NoData("Mia", false), feed.last())
        assertTrue(feed.any { it is FeedItemModel.UnknownPlace })
    }

    /** The statistics card carries the app-usage warning the statistics give. */
    @Test
    fun statisticsCardCarriesItsWarning() = runBlocking {
        appStatistics(totalTime = 600)
        val interactor = interactor(listOf(AppUsageWarning.AppStats))
        interactor.fetchFeed()

        val stats = interactor.observeFeed(Dispatchers.IO).first().filterIsInstance<FeedItemModel.TodayAppStatistics>().single()

        assertEquals(600, stats.totalTimeSeconds)
        assertEquals(AppUsageWarning.AppStats, stats.warning)
    }

    /** A child whose app is too old for the feed gets the card that says so, and nothing else. */
    @Test
    fun oldAppGetsTheOldVersionCard() = runBlocking {
        val old = get<ChildrenInteractor>(ChildrenInteractor::class.java).getChildById("12")!!.apply { setSetting("android_app_version", "2005000") }
        assertEquals(2005000, old.appVersion)

        assertEquals(listOf(FeedItemModel.OldPingo), interactor().observeFeed(Dispatchers.IO).first())
    }

    /** The whitelist's state as the feed's whitelist card reads it: unlocked or not, loading or not. */
    private class Whitelist(private val unlocked: Boolean, private val loading: Boolean) : ToggleState {
        override fun isEnabled() = unlocked
        override fun getAvailable() = object : ValueFlow<SettingsItem> {
            override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<SettingsItem>) = Unit
        }
        override fun setAvailable(enabled: Boolean) = Unit
        override fun getCount() = 0
        override fun isUnlocked() = unlocked
        override fun isLoading() = loading
        override fun isPlaying() = false
        override fun getLimit() = 0
        override suspend fun play(enabled: Boolean) = Unit
    }

    private fun digest(dateHeadersDisabled: Boolean, whitelist: Whitelist = Whitelist(unlocked = true, loading = true)) = DigestFeedBuilder(
        app,
        "12",
        get(DistanceLocalizer::class.java),
        get(ResourcesProvider::class.java),
        object : ExperimentFlag2 {
            override fun isDateHeadersDisabled() = dateHeadersDisabled
            override fun isCoverTextEnabled() = false
        },
        whitelist,
        GeoReportTextFormatter(get(ResourcesProvider::class.java)),
        get(ChildrenInteractor::class.java),
        get(BillingInteractor::class.java),
    )

    /**
     * The digest puts a day's header before the first place of each day (and none when the feed's own headers stand
     * in), names the known place by its zone, keeps the unknown place's address, and shows the whitelist card's button
     * unless the whitelist is unlocked and loaded.
     */
    @Test
    fun digestDatesEachDayAndNamesPlaces() {
        val day1 = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3))
        val day2 = Date(day1.time + TimeUnit.DAYS.toMillis(1))
        val at = GeoPoint(55.7, 37.6)
        val school = FeatureSource.SafeZone(4, "School", 100, NotificationSoundType.SCHOOL, NotificationSoundType.SCHOOL, 55.7, 37.6, "", true)
        val models = listOf(
            FeedItemModel.UnknownPlace(1, day1, Date(day1.time + 60_000), true, at, "Main street 1"),
            FeedItemModel.KnownPlace(Date(day1.time + 120_000), Date(day1.time + 180_000), at, school),
            FeedItemModel.UnknownPlace(2, day2, Date(day2.time + 60_000), false, at, null),
            FeedItemModel.Whitelist("12", 5),
        )

        val items = digest(dateHeadersDisabled = false).buildDigest(models, MagicBlockState2.NONE)

        assertEquals(
            listOf(FeedItem.Header::class, FeedItem.UnknownPlace::class, FeedItem.KnownPlace::class, FeedItem.Header::class, FeedItem.UnknownPlace::class, FeedItem.Whitelist::class),
            items.map { it::class },
        )
        assertEquals(day2, (items[3] as FeedItem.Header).date)
        assertEquals("Main street 1", (items[1] as FeedItem.UnknownPlace).address)
        val known = items[2] as FeedItem.KnownPlace
        assertEquals("School", known.name)
        assertTrue(known.areNotificationsTurnedOn)
        assertEquals(FeedItem.Whitelist("12", 5, isButtonVisible = false), items.last())

        val plain = digest(dateHeadersDisabled = true, Whitelist(unlocked = false, loading = true)).buildDigest(models, MagicBlockState2.NONE)
        assertTrue(plain.none { it is FeedItem.Header })
        assertTrue((plain.last() as FeedItem.Whitelist).isButtonVisible)
    }

    /** A geo report's averages card shows the car for a week by vehicle and the steps for a week on foot. */
    @Test
    fun geoReportAveragesShowTheirTypesPicture() {
        fun picture(type: FunFactType) = (digest(dateHeadersDisabled = true).buildDigest(listOf(FeedItemModel.GeoReport(
            FeedItemModel.FunFact(type, 2f, 3000, true), FeedItemModel.AverageStatistics(type, 3000, 2f, 1f, 1f, true), null, null,
        )), MagicBlockState2.NONE).single() as FeedItem.GeoReport).averageStatistics.imageRes
        assertEquals(listOf(DR.drawable.drawable_digest_card_car_2, DR.drawable.drawable_digest_card_step_2), listOf(picture(FunFactType.Vehicle), picture(FunFactType.Steps)))
    }

    /** A lost-signal card's line runs from where the signal was lost (its start pin) to where it came back. */
    @Test
    fun noGeoLineRunsFromLostToFound() {
        val lost = GeoPoint(1_000L, 55.7, 37.6)
        val found = GeoPoint(2_000L, 55.8, 37.7)
        val card = digest(dateHeadersDisabled = true).buildDigest(listOf(FeedItemModel.NoGeo("1",
            FeedItemModel.NoGeo.Geo.UnknownGeo(lost, "A"), FeedItemModel.NoGeo.Geo.UnknownGeo(found, "B"), "",
        )), MagicBlockState2.NONE).single() as FeedItem.NoGeo
        assertEquals(listOf(GeoPoint(55.7, 37.6), GeoPoint(55.8, 37.7)), card.points)
    }

    private fun statWarnings(monetizationActive: Boolean) = StatWarningInteractorImpl(
        get(WarningsInteractorImpl::class.java),
        get(ChildrenInteractor::class.java),
        get(BillingInteractor::class.java),
        object : StatisticsMonetizationExperiment {
            override fun isActive() = monetizationActive
            override fun canShowPremiumOffers() = false
            override fun canShowPremiumUpgradeOffer() = false
            override fun isFirstPaywallShown() = false
            override fun shouldShowStatisticsToggle() = false
        },
    )

    /**
     * The child's statistics warnings, most urgent first: the child's refusal (a setting of the child), then the phone
     * settings, then the statistics card's own; warnings the app does not know are dropped, and while the statistics'
     * monetization runs for an account without premium only the statistics card's warning is kept.
     */
    @Test
    fun statisticsWarningsMostUrgentFirst() = runBlocking {
        server.account(token)!!.children.first().asJsonObject.getAsJsonObject("settings")
            .add("child_deny_stat", JsonObject().apply { addProperty("value", "1") })
        child.childReportedWarnings(token, "12", listOf("appStats", "somethingNew", "accessibilityOff"))

        val warnings = statWarnings(monetizationActive = false)
        warnings.forceUpdate("12")

        assertEquals(
            listOf(AppUsageWarning.ChildDenyStat, AppUsageWarning.AccessibilityOff, AppUsageWarning.AppStats),
            warnings.getWarnings("12"),
        )
        assertEquals(listOf(AppUsageWarning.ChildDenyStat, AppUsageWarning.AppStats), statWarnings(monetizationActive = true).getWarnings("12"))
        assertEquals(emptyList<AppUsageWarning>(), warnings.getWarnings("99"))
    }

    /**
     * The status card of the child's scope turns on the child's low-battery pushes: the backend keeps the subscription
     * and the app marks them on; with the backend gone it fails and marks nothing.
     */
    @Test
    fun statusCardTurnsOnLowBatteryPushes() = runBlocking {
        val card = GlobalContext.get().getOrCreateScope<org.nordatra.family.parent.Child>("12").get<StatusCardInteractor>()

        assertTrue(card.enableNotifications().isSuccess)

        assertEquals(setOf("BL"), child.subscribedPushTypes(token, "12"))
        assertTrue(app.getSharedPreferences("notification_settings", android.content.Context.MODE_PRIVATE).getBoolean("12/BL", false))

        server.close()
        assertTrue(card.enableNotifications().isFailure)
    }
}
