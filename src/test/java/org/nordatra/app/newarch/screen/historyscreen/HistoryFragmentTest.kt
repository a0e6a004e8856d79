package org.nordatra.app.newarch.screen.historyscreen

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.functions.HistoryFunction
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.screen.historyscreen.datepicker.DatePickerFragment
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.map.view.MapContainer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.MonthCalendarView
import unnamed.PaywallTrigger
import unnamed.TrackMapObject
import unnamed.WatchConnectionParams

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
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("c1", "Mia", "watch") {
            add("lastGeoData", JsonObject().apply {
                addProperty("latitude", 55.75)
                addProperty("longitude", 37.61)
                addProperty("accuracy", 10)
                addProperty("source", "gps")
            })
        })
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

    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theDateTabOfAParentWhoBoughtTheAppOpensTheDatePickerAndThePickedDayShowsThatDaysPath() {
        shadowOf(backend.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        // The watch reported two points on the 15th of last month.
        val token = KoinJavaComponent.get<UserManager>(UserManager::class.java).user!!.token
        val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1); set(Calendar.DAY_OF_MONTH, 15); set(Calendar.HOUR_OF_DAY, 9) }
        listOf(55.10, 55.20).forEachIndexed { i, latitude ->
            MapsEndpoints.of(server).childReported(token, "c1", MapsEndpoints.Point(latitude, 37.6, lastMonth.timeInMillis + i * 600_000L, "walk"))
        }
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers += it }
        val child = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getChildByChildId("c1")!!
        HistoryFunction().showFunction(host.get(), child, "menu")
        val screenHost = Robolectric.buildActivity(MainActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup().also { controllers += it }
        val manager = screenHost.get().supportFragmentManager
        org.nordatra.app.waitFor("the history") { all(manager).any { it is HistoryFragment && it.isResumed } }
        val history = all(manager).first { it is HistoryFragment }

        // The parent bought the app: billing's cached license (the stand-in sells none).
        val paid = BillingInformation(state = BillingInformationState.ACTIVE, productType = BillingInformationProductType.SUBSCRIPTION)
        backend.app.getSharedPreferences("BillingRepository", Context.MODE_PRIVATE).edit()
            .putString("billingInformation", KoinJavaComponent.get<Gson>(Gson::class.java).toJson(paid)).commit()

        history.requireView().findViewById<View>(R.id.date).performClick()
        org.nordatra.app.waitFor("the date picker") { all(manager).any { it is DatePickerFragment && it.isResumed } }
        val picker = all(manager).first { it is DatePickerFragment }.requireView()
        val title = picker.findViewById<TextView>(R.id.dialog_datepicker_title)
        val monthTitle = SimpleDateFormat("LLLL yyyy", Locale.getDefault())
        // The picker opens on the shown day's month and does not go past it.
        picker.findViewById<View>(R.id.dialog_datepicker_next).performClick()
        assertEquals(monthTitle.format(Calendar.getInstance().time).trim(), title.text.toString())
        picker.findViewById<View>(R.id.dialog_datepicker_previous).performClick()
        assertEquals(monthTitle.format(lastMonth.time).trim(), title.text.toString())
        val days = texts(picker.findViewById<MonthCalendarView>(R.id.dialog_datepicker_calendar))
        // The grid's last cell is a day of the next month: a tap there is ignored.
        days.last().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(all(manager).any { it is DatePickerFragment })
        days.single { it.text == "15" }.performClick()

        org.nordatra.app.waitFor("the picker's close") { all(manager).none { it is DatePickerFragment } }
        val map = history.requireView().findViewById<MapContainer>(R.id.history_map_container)
        org.nordatra.app.waitFor("that day's path") {
            map.mapObjects.any { it is TrackMapObject && Math.abs(it.location.latitude - 55.10) < 1e-6 }
        }
        assertTrue(history.requireView().findViewById<android.widget.CheckedTextView>(R.id.date).isChecked)
    }

    /** A parent who has not bought the app asks for yesterday's path: the function's buy screen (screen 8) opens instead. */
    @Test
    fun aFreeParentsYesterdayOpensTheBuyScreen() {
        shadowOf(backend.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers += it }
        val child = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getChildByChildId("c1")!!
        HistoryFunction().showFunction(host.get(), child, "menu")
        val screenHost = Robolectric.buildActivity(MainActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup().also { controllers += it }
        val manager = screenHost.get().supportFragmentManager
        org.nordatra.app.waitFor("the history") { all(manager).any { it is HistoryFragment && it.isResumed } }

        all(manager).first { it is HistoryFragment }.requireView().findViewById<View>(R.id.yesterday).performClick()
        org.nordatra.app.waitFor("the buy screen") { all(manager).any { it.tag == "8" && it.isResumed } }
        val parameters = all(manager).first { it.tag == "8" }.requireArguments().getParcelable<WatchConnectionParams>("ARG_PARAMETERS")!!
        assertEquals(PaywallTrigger.Subscription to "history", parameters.mode to parameters.analyticsParams.referrer)
    }
}
