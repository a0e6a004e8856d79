package org.nordatra.pushes.google

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.lang.reflect.Proxy
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import androidx.work.WorkManager
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingArguments
import org.nordatra.app.restartApp
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.deeplink.Deeplink
import org.nordatra.deeplink.extractDeeplink
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.parent.impl.presentation.connectnewparent.existingparent.ApproveParentFragment
import unnamed.UnapprovedConnection
import org.nordatra.experiments.ExperimentOffersProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class FcmListenerServiceTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun signIn() {
        restartApp(app)
        KoinJavaComponent.get<UserManager>(UserManager::class.java)
            .updateUserData(ParentUser().apply { id = "u1"; token = "t1" }, "test")
    }

    private var service: ServiceController<FcmListenerService>? = null
    private var startId = 0

    /**
     * Delivers a push as the push service does: its high-priority RECEIVE broadcast goes through Firebase's
     * broadcast processor, which queues it and starts the service that the manifest names for MESSAGING_EVENT.
     */
    private fun deliver(message: JSONObject, messageId: String = "m${System.nanoTime()}") {
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .putExtra("google.message_id", messageId)
            .putExtra("message", message.toString())
        val processed = FcmBroadcastProcessor(app).process(push)
        val queued = System.currentTimeMillis() + 30_000
        while (!processed.isComplete && System.currentTimeMillis() < queued) Thread.sleep(5)
        val started = shadowOf(app).nextStartedService
        assertEquals("com.google.firebase.MESSAGING_EVENT", started.action)
        assertEquals(FcmListenerService::class.java.name, app.packageManager.resolveService(started, 0)!!.serviceInfo.name)
        val controller = service ?: Robolectric.buildService(FcmListenerService::class.java, started).create().also { service = it }
        controller.withIntent(started).startCommand(0, ++startId)
        // The service handles the push on its own thread (which may wait for the main thread) and stops itself with
        // the start's id once it is done.
        val deadline = System.currentTimeMillis() + 30_000
        while (shadowOf(controller.get()).stopSelfResultId != startId && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(startId, shadowOf(controller.get()).stopSelfResultId)
    }

    private fun awaitNotifications(count: Int) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(notifications).allNotifications.size >= count) return
            Thread.sleep(50)
        }
    }

    private fun push(type: String, title: String, text: String, data: JSONObject) = JSONObject()
        .put("loc-key", type)
        .put("loc-args", JSONArray().put(title).put(text))
        .put("to", "u1")
        .put("data", data)

    /** A watch's call push, with the overlay permission, opens the call (screen 87) in the screens' host at once. */
    @Test
    fun watchCallPushOpensTheCallScreen() {
        ShadowSettings.setCanDrawOverlays(true)
        deliver(push("WV", "", "", JSONObject().put("token", "42@watch").put("roomNumber", "room-42").put("childId", "42")))
        val call = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == MainActivity::class.java.name }
        assertEquals(87, call.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, 0))
        assertEquals("room-42", (call.getSerializableExtra(MainActivity.BUNDLE_ARGUMENTS) as IncomingArguments).roomNumber)
    }

    /** A child's events push shows its notification; opening it starts the launcher on the child's events. */
    @Test
    fun eventsPushShowsNotificationThatOpensTheChildsEvents() {
        deliver(push("UP", "Anna", "New events", JSONObject().put("action", "events").put("childId", "c1").put("pushId", "p1")))
        awaitNotifications(1)

        val notification = shadowOf(notifications).allNotifications.single()
        assertEquals("Anna", shadowOf(notification).contentTitle)
        assertEquals("New events", shadowOf(notification).contentText)
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LauncherActivity::class.java.name, opened.component!!.className)
        assertEquals("FUNC_EVENTS", opened.getStringExtra("EXTRA_FUNCTION"))
        assertEquals("c1", opened.getStringExtra("EXTRA_CHILD"))
        assertEquals("p1", opened.getStringExtra("EXTRA_PUSH_ID"))
        // The push's delivery reaches the backend (PushStatusReceiver).
        val statuses = server.part(FeedEndpoints::class.java)
        repeat(100) { if (statuses.statusesOf("p1").isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertEquals(listOf("delivered"), statuses.statusesOf("p1"))
    }

    /** A finished recording's push shows its notification, which opens the launcher on the child's records (RecordPushOpenedTest goes on). */
    @Test
    fun recordPushShowsNotificationThatOpensTheChildsRecords() {
        deliver(push("RC", "Anna", "The recording is ready", JSONObject().put("childId", "c1")))
        awaitNotifications(1)

        val notification = shadowOf(notifications).allNotifications.single()
        assertEquals("The recording is ready", shadowOf(notification).contentText)
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LauncherActivity::class.java.name, opened.component!!.className)
        assertEquals("FUNC_RECORDS", opened.getStringExtra("EXTRA_FUNCTION"))
        assertEquals("c1", opened.getStringExtra("EXTRA_CHILD"))
    }

    /** A force_experiment push shows nothing and puts the user in the experiment's group. */
    @Test
    fun forceExperimentPushSetsTheGroup() {
        deliver(push("UP", "", "", JSONObject().put("action", "force_experiment").put("experiment", "exp1").put("group", "B")))
        // Read once the push is handled: a read before it would put the user in the "old" group itself.
        val experiments = KoinJavaComponent.get<ExperimentOffersProvider>(ExperimentOffersProvider::class.java)
        assertEquals("B", experiments.getGroup("exp1"))
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }

    /**
     * A child entering a place: the notification goes to the enter-place channel (which App's start
     * creates) with the zone's custom views; its geo button and body open the launcher for the child.
     */
    @Test
    fun zoneEnterPushShowsPlaceNotification() {
        assertNotNull(notifications.getNotificationChannel("FMK_ENTER_PLACE_CHANNEL"))
        deliver(push("UP", "Anna is at School", "Arrived", JSONObject().put("subType", "SI").put("safeZone", "z1").put("childId", "c1")))
        awaitNotifications(1)

        val notification = shadowOf(notifications).allNotifications.single()
        assertEquals("FMK_ENTER_PLACE_CHANNEL", notification.channelId)
        assertNotNull(notification.contentView)
        assertEquals("Anna is at School", shadowOf(notification).contentTitle)
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LauncherActivity::class.java.name, opened.component!!.className)
        assertEquals("Zone", opened.getStringExtra("EXTRA_ANALYTICS_ACTION"))
    }

    /** A push whose message has no data object shows nothing; a second one with the same title and text is dropped as a repeat. */
    @Test
    fun brokenAndRepeatedPushesShowNothingMore() {
        deliver(JSONObject().put("data", "{not json"))
        val support = push("SM", "Support", "We answered", JSONObject())
        deliver(support)
        deliver(support)
        awaitNotifications(1)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        val shown = shadowOf(notifications).allNotifications
        assertEquals(1, shown.size)
        val opened = shadowOf(shown.single().contentIntent).savedIntent
        assertEquals("SCREEN_SUPPORT", opened.getStringExtra("EXTRA_SCREEN"))
        assertNotNull(opened.getStringExtra("google.message_id"))
    }

    /**
     * A "PN" push shows its notification, which opens the launcher on the child's map; any push also asks the
     * location widget for an update (WidgetPushHandler).
     */
    @Test
    fun pnPushShowsNotificationThatOpensTheChildsMap() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliver(push("PN", "Anna", "Look at the map", JSONObject().put("childId", "c1")))
        awaitNotifications(1)

        val notification = shadowOf(notifications).allNotifications.single()
        assertEquals("Look at the map", shadowOf(notification).contentText)
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LauncherActivity::class.java.name, opened.component!!.className)
        assertEquals("c1", (opened.extractDeeplink() as Deeplink.Child.Map).childId)
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("location_widget_update").get().isNotEmpty())
    }

    /** After a second child's "PN" push, the first notification still opens its own child's map and keeps its delete intent. */
    @Test
    fun anOlderPnNotificationKeepsItsChildAndDeleteIntent() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliver(push("PN", "Anna", "Look at the map", JSONObject().put("childId", "c1").put("pushId", "p1")))
        deliver(push("PN", "Ben", "Ben is here", JSONObject().put("childId", "c2").put("pushId", "p2")))
        awaitNotifications(2)

        val older = shadowOf(notifications).allNotifications.single { shadowOf(it).contentText == "Look at the map" }
        val child = (shadowOf(older.contentIntent).savedIntent.extractDeeplink() as Deeplink.Child.Map).childId
        assertEquals(listOf("c1", false), listOf(child, shadowOf(older.deleteIntent).isCanceled))
    }

    /**
     * A "PS" push (a place the child stops at) shows its notification on the places channel, in the places group
     * with its summary; it opens the launcher with the stop place's deeplink (lastVisitTs is sent in seconds).
     */
    @Test
    fun psPushShowsTheStopPlaceNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val stopPlace = JSONObject().put("lat", 55.75).put("lon", 37.62)
        deliver(push("PS", "Anna", "Anna often stops here", JSONObject().put("childId", "c1").put("stopPlace", stopPlace)
            .put("numberOfVisits", 5).put("lastVisitTs", 1_700_000_000L)))
        awaitNotifications(2)

        val (summaries, shown) = shadowOf(notifications).allNotifications.partition { it.flags and Notification.FLAG_GROUP_SUMMARY != 0 }
        assertEquals("places", summaries.single().group)
        val notification = shown.single()
        assertNotNull(notifications.getNotificationChannel(notification.channelId))
        assertEquals("FMK_CHANNEL_PLACES" to "places", notification.channelId to notification.group)
        assertEquals("Anna often stops here", shadowOf(notification).contentText)
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LauncherActivity::class.java.name, opened.component!!.className)
        val place = opened.extractDeeplink() as Deeplink.Child.NewPlace
        assertEquals(listOf("c1", 55.75, 37.62, 5, 1_700_000_000_000L), listOf(place.childId, place.latitude, place.longitude, place.visitCount, place.lastVisit.time))
    }

    /** A "PS" push without its childId is refused (nothing shown); one that names no stop place opens the child's places. */
    @Test
    fun psPushWithoutChildIsRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliver(push("PS", "Anna", "No child", JSONObject().put("stopPlace", JSONObject().put("lat", 1.0).put("lon", 2.0))))
        deliver(push("PS", "Anna", "Her places", JSONObject().put("childId", "c1")))
        awaitNotifications(2)

        val shown = shadowOf(notifications).allNotifications.filter { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }
        assertEquals("Her places", shadowOf(shown.single()).contentText)
        assertEquals("c1", (shadowOf(shown.single().contentIntent).savedIntent.extractDeeplink() as Deeplink.Child.Places).childId)
    }

    /**
     * A "TAR" push of an approved child whose new parent waits for the family's approval opens the approve screen of
     * that connection in the screens' navigator (FamilyPushProcessor).
     */
    @Test
    fun tarPushOpensTheApproveScreen() {
        val waiting = JsonObject().apply {
            addProperty("id", "77"); addProperty("relationId", 9); addProperty("isActive", false)
            addProperty("connectionDate", "2026-03-05"); addProperty("region", "Tver"); addProperty("device", "Pixel 7")
        }
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("5150", "Mia") { add("parents", JsonArray().apply { add(waiting) }) })
        val shown = mutableListOf<Any?>()
        KoinJavaComponent.get<NavigatorHolder>(NavigatorHolder::class.java).navigator =
            Proxy.newProxyInstance(INavigator::class.java.classLoader, arrayOf(INavigator::class.java)) { _, method, args ->
                when {
                    method.name == "showScreen" -> shown.add(args[0]).let { null }
                    method.returnType == Boolean::class.javaPrimitiveType -> false
                    method.name == "hashCode" -> 0
                    method.name == "toString" -> "navigator"
                    else -> null
                }
            } as INavigator
        deliver(push("TAR", "", "", JSONObject().put("childId", "5150")))
        repeat(200) { if (shown.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }

        val screen = shown.single() as ApproveParentFragment
        val connection = screen.requireArguments().getParcelable<UnapprovedConnection>("connection")!!
        assertEquals(listOf(9L, 5150L, "Pixel 7"), listOf(connection.relationId, connection.childId, connection.parentDevice))
    }
}
