package org.nordatra.app.newarch.screen.historyscreen

import android.content.pm.PackageInfo
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.functions.HistoryFunction
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.map.view.MapContainer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.TrackMapObject

/**
 * The movement history of a child whose history is not locked (a watch; a parent who has bought the app gets the same
 * screen): the history function opens screen 2 in the screen host,
 * HistoryFragment, which loads the child's path of the day from the backend stand-in onto the map and plays it.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        server.account(TodoRepositoryTest.signIn(server))!!.children += JsonObject().apply {
            addProperty("childId", "c1")
            addProperty("name", "Mia")
            addProperty("status", "approved")
            addProperty("deviceType", "watch")
            add("lastGeoData", JsonObject().apply {
                addProperty("latitude", 55.75)
                addProperty("longitude", 37.61)
                addProperty("accuracy", 10)
                addProperty("source", "gps")
            })
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
    }

    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    private fun all(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun theHistoryFunctionOfAWatchShowsTheDaysPathOnTheMapAndPlaysIt() {
        shadowOf(backend.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        // The child's watch reported three points today. Billing stays unpaid: a watch's history is screen 2 anyway.
        val token = KoinJavaComponent.get<UserManager>(UserManager::class.java).user!!.token
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 10) }.timeInMillis
        listOf(55.60, 55.70, 55.80).forEachIndexed { i, latitude ->
            MapsEndpoints.of(server).childReported(token, "c1", MapsEndpoints.Point(latitude, 37.6, today + i * 600_000L, "walk"))
        }

        val host = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers += it }
        val child = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getChildByChildId("c1")!!
        HistoryFunction().showFunction(host.get(), child, "menu")

        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals(2, started.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, -1))
        val screenHost = Robolectric.buildActivity(MainActivity::class.java, started).setup().also { controllers += it }
        val manager = screenHost.get().supportFragmentManager
        org.nordatra.app.waitFor("the history") { all(manager).any { it is HistoryFragment && it.isResumed } }
        val map = all(manager).first { it is HistoryFragment }.requireView().findViewById<MapContainer>(R.id.history_map_container)

        // The day's path starts at its first point; played through, the map shows the whole path.
        org.nordatra.app.waitFor("the path's start") { map.mapObjects.any { it is TrackMapObject } }
        assertEquals(55.60, (map.mapObjects.first { it is TrackMapObject } as TrackMapObject).location.latitude, 1e-6)
        all(manager).first { it is HistoryFragment }.requireView().findViewById<android.view.View>(R.id.history_play_button).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val track = map.mapObjects.first { it is TrackMapObject } as TrackMapObject
        assertEquals(listOf(55.60, 55.70, 55.80), track.trackPoints.map { it.location.latitude })
        assertEquals(55.80, track.location.latitude, 1e-6)
    }
}
