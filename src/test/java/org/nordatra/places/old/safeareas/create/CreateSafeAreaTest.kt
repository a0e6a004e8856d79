package org.nordatra.places.old.safeareas.create

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.functions.Functions
import org.nordatra.app.newarch.data.source.remote.gateway.SafeAreaRemoteGateway
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.map.view.MapContainer
import org.nordatra.places.old.safeareas.list.SafeAreasListFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import unnamed.ChildLocationsProvider
import unnamed.ConfirmationDialog
import unnamed.R

/**
 * The safe area editor (screen 15) as the safe areas sheet (FUNC_ZONES_2, see SafeAreasListTest) opens it from its
 * add button or an area's row, by its number in the host activity, on App's graph against the backend stand-in: a new area is drawn around the child's point and created under its name and
 * category; an area of the child's is deleted after the confirmation; an area the server no longer holds shows the
 * error block, whose back button closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class CreateSafeAreaTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    private val token = TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("12", "Mia", "android"))

    private val gateway = KoinJavaComponent.get<SafeAreaRemoteGateway>(SafeAreaRemoteGateway::class.java)

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** The editor's host activity as [open] made it. */
    private lateinit var hostController: ActivityController<MainActivity>

    /** The safe areas sheet over the map; [click] taps its add button or a row, whose intent opens the editor. */
    private fun open(click: (SafeAreasListFragment) -> Unit): Pair<MainActivity, CreateSafeAreaFragment> {
        val map = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val child = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getChildByChildId("12")!!
        Functions.functions.getValue("FUNC_ZONES_2").showFunction(map, child, "map")
        lateinit var sheet: SafeAreasListFragment
        waitFor("the safe areas sheet") {
            map.supportFragmentManager.fragments.filterIsInstance<SafeAreasListFragment>().singleOrNull()?.also { sheet = it }?.view != null
        }
        click(sheet)
        val intent = shadowOf(map).nextStartedActivity
        assertEquals(15, intent.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, 0))
        hostController = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val host = hostController.get()
        lateinit var screen: CreateSafeAreaFragment
        waitFor("the editor") {
            host.supportFragmentManager.all().filterIsInstance<CreateSafeAreaFragment>().singleOrNull()?.also { screen = it } != null
        }
        return host to screen
    }

    private fun clickTheArea(sheet: SafeAreasListFragment, before: () -> Unit = {}) {
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the area's row") { (list.adapter?.itemCount ?: 0) == 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        before()
        list.getChildAt(0).performClick()
    }

    private fun View.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aNewAreaIsCreatedAroundTheChildsPointUnderItsNameAndCategory() {
        // The first area is drawn around the child's last point.
        MapsEndpoints.of(server).childReported(token, "12", MapsEndpoints.Point(55.70, 37.50, System.currentTimeMillis(), "still"))
        val locations = KoinJavaComponent.get<ChildLocationsProvider>(ChildLocationsProvider::class.java)
        locations.fetchAll().subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
        waitFor("the child's last point") { locations.getLastLocation("12") != null }
        val (host, screen) = open { sheet ->
            waitFor("the explanation") { sheet.requireView().findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
            sheet.requireView().findViewById<View>(R.id.addButton).performClick()
        }
        val root = screen.requireView()
        val categories = root.findViewById<RecyclerView>(R.id.categoriesList)
        waitFor("the categories and the circle") {
            (categories.adapter?.itemCount ?: 0) > 0 && root.visible(R.id.createLocationMapOverlay)
        }
        assertTrue(root.visible(R.id.createButton))
        assertTrue(!root.visible(R.id.deleteButton))
        // No name typed: the selected category's name stands in the field's hint.
        assertEquals("default", root.findViewById<EditText>(R.id.nameInput).hint.toString())

        root.findViewById<EditText>(R.id.nameInput).setText("Grandma")
        root.findViewById<View>(R.id.createButton).performClick()
        waitFor("the screen to close") { !screen.isAdded || host.isFinishing }

        val area = gateway.getSafeAreas("12").blockingFirst().data!!.single()
        assertEquals("Grandma", area.name)
        assertEquals(0, area.category)
        assertEquals(55.70, area.latitude, 0.001)
        assertEquals(37.50, area.longitude, 0.001)
        // The circle never measures under 80 m.
        assertTrue(area.radius >= 80)
    }

    @Test
    fun anAreaOfTheChildIsDeletedAfterTheConfirmation() {
        assertTrue(gateway.createSafeArea("12", "School", "Main st 1", 55.75, 37.61, 300, 2).blockingGet().success)
        val school = gateway.getSafeAreas("12").blockingFirst().data!!.single()
        val (host, screen) = open { clickTheArea(it) }
        val root = screen.requireView()
        waitFor("the area") { root.visible(R.id.deleteButton) }
        assertEquals("School", root.findViewById<EditText>(R.id.nameInput).text.toString())
        assertTrue(!root.visible(R.id.createButton) && root.visible(R.id.saveButton))

        root.findViewById<View>(R.id.deleteButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ConfirmationDialog
        assertTrue(dialog.messageView.text.contains("School"))
        dialog.findViewById<View>(R.id.confirm).performClick()
        waitFor("the screen to close") { !screen.isAdded || host.isFinishing }
        assertEquals(emptyList<Any>(), gateway.getSafeAreas("12").blockingFirst().data)
    }

    @Test
    fun anAreaTheServerNoLongerHoldsShowsTheErrorAndBackCloses() {
        assertTrue(gateway.createSafeArea("12", "School", "", 55.75, 37.61, 300, 2).blockingGet().success)
        val school = gateway.getSafeAreas("12").blockingFirst().data!!.single()
        // Deleted (on another phone) while the sheet still lists it.
        val (host, screen) = open { clickTheArea(it) { assertTrue(gateway.deleteSafeArea(school.id).blockingGet().success) } }
        val root = screen.requireView()
        waitFor("the error block") { root.visible(R.id.errorView) }
        assertTrue(!root.visible(R.id.contentContainer))
        root.findViewById<View>(R.id.backButton).performClick()
        waitFor("the screen to close") { !screen.isAdded || host.isFinishing }
    }

    @Test
    fun theCameraGoesOverTheAreaAgainAfterTheScreenTurns() {
        assertTrue(gateway.createSafeArea("12", "School", "Main st 1", 55.75, 37.61, 300, 2).blockingGet().success)
        val (_, first) = open { clickTheArea(it) }
        waitFor("the area") { first.requireView().visible(R.id.deleteButton) && first.requireView().visible(R.id.createLocationMapOverlay) }
        // The phone turns: the activity and the editor's view are made again, its presenter stays.
        val host = hostController.recreate().get()
        lateinit var screen: CreateSafeAreaFragment
        waitFor("the editor again") {
            host.supportFragmentManager.all().filterIsInstance<CreateSafeAreaFragment>().singleOrNull()?.also { screen = it }?.view != null
        }
        val map = screen.requireView().findViewById<MapContainer>(R.id.mapContainer)
        waitFor("the camera over the area") {
            map.fromScreenPoint(map.width / 2, map.height / 2)?.let { Math.abs(it.latitude - 55.75) < 0.01 && Math.abs(it.longitude - 37.61) < 0.01 } == true
        }
    }
}
