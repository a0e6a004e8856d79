package org.nordatra.sos.presentation.withLive.map

import android.content.Intent
import android.os.Looper
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.separation.sos.presentation.SosActivity
import org.nordatra.app.waitFor
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.commonds.TextCombo
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.map.view.MapContainer
import org.nordatra.parent.sos.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import unnamed.ChildDataRepository
import unnamed.ChildLocationsProvider
import unnamed.isSameAs
import unnamed.GeoPoint
import unnamed.PingoMapObject

/**
 * The SOS map sheet, shown in the SOS screen's host by its navigator (where the newer SOS router's
 * showSosWithLiveMap puts it): it names the child by gender, shows the child's pin on its map, and its button shows
 * the child on the map screen.
 */
@RunWith(RobolectricTestRunner::class)
class SosWithLiveMapFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun theSheetNamesTheChildShowsItsPinAndItsButtonOpensTheMapOnTheChild() {
        val token = TodoRepositoryTest.signIn(backend.server)
        backend.server.account(token)!!.children += TodoRepositoryTest.approvedChild(CHILD, "Anna", "android") {
            addProperty("gender", "female")
            add("settings", JsonObject())
        }
        MapsEndpoints.of(backend.server).childReported(token, CHILD, MapsEndpoints.Point(55.751, 37.618, System.currentTimeMillis(), "walk"))
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        // The parent's geo consumer is activated, as the map screen did before the SOS came: the child's last place is local.
        runBlocking { KoinJavaComponent.get<ChildDataRepository>(ChildDataRepository::class.java).activate() }
        val app = backend.app
        val screen = Robolectric.buildActivity(SosActivity::class.java, Intent(app, SosActivity::class.java).putExtra("childId", CHILD)).setup()
        // The SOS screen asks for the child's place; the sheet opens once the app holds it.
        val locations = KoinJavaComponent.get<ChildLocationsProvider>(ChildLocationsProvider::class.java)
        waitFor("the child's last place") { locations.get(CHILD).blockingGet() != null }
        val navigator = KoinJavaComponent.get<NavigatorHolder>(NavigatorHolder::class.java).navigator!!
        navigator.showScreen(SosWithLiveMapFragment.newInstance(CHILD))
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = screen.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SosWithLiveMapFragment>().single().requireView()
        val text = sheet.findViewById<TextCombo>(R.id.textCombo)
        assertEquals(app.getString(R.string.sos_parent_title_female, "Anna"), text.getTitle().toString())
        assertEquals(app.getString(R.string.sos_parent_description_female), text.getSubtitle().toString())
        // The map opens on the child's last place, and the child's pin comes with its live location.
        val map = sheet.findViewById<MapContainer>(R.id.mapContainer)
        waitFor("the child's pin") {
            shadowOf(Looper.getMainLooper()).idle()
            map.mapObjects.any { it is PingoMapObject }
        }
        val pin = map.mapObjects.filterIsInstance<PingoMapObject>().single()
        assertEquals(GeoPoint(55.751, 37.618), pin.location)
        assertTrue(map.cameraPosition!!.target.isSameAs(GeoPoint(55.751, 37.618)))

        while (shadowOf(app).nextStartedActivity != null) Unit
        sheet.findViewById<android.view.View>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, opened.component!!.className)
        assertEquals(CHILD, opened.getStringExtra("EXTRA_CHILD"))
        screen.pause().stop().destroy()
    }

    private companion object {
        const val CHILD = "12"
    }
}
