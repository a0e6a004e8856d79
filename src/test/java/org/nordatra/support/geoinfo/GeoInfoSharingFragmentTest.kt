package org.nordatra.support.geoinfo

import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.GeoEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.commonds.TextCombo
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.support.geoinfo.internal.presentation.sharing.GeoInfoSharingFragment
import org.nordatra.support.geoinfo.internal.presentation.sharing.GeoInfoSharingViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The older location-sharing popup (GeoInfoSharingFragment, as its factory makes it, shown over the screen host's
 * navigator: nothing in the first commit opens it): it names the child; its button has the backend make an hour's
 * link to the child's location, which goes to the chooser, and the popup closes.
 */
@RunWith(RobolectricTestRunner::class)
class GeoInfoSharingFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        server.account(TodoRepositoryTest.signIn(server))!!.children += JsonObject().apply {
            addProperty("childId", "c1")
            addProperty("name", "Mia")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild("c1")
    }

    private val host = Robolectric.buildActivity(MainActivity::class.java)

    @After
    fun tearDown() {
        host.pause().stop().destroy()
    }

    @Test
    fun itsButtonSharesAnHoursLinkAndCloses() {
        host.setup()
        val popup = GeoInfoSharingFragment.create()
        KoinJavaComponent.get<NavigatorHolder>(NavigatorHolder::class.java).navigator!!
            .showBottomSheet(popup, GeoInfoSharingViewModel.TAG)
        waitFor("the popup") { popup.view != null }
        val view = popup.requireView()
        val title = view.findViewById<TextCombo>(R.id.geoInfoSharingTitle)
        assertEquals(host.get().getString(R.string.geo_info_sharing_title, "Mia"), title.getTitle().toString())

        view.findViewById<View>(R.id.geoInfoSharingAction).performClick()
        waitFor("the popup to close") { popup.dialog == null || !popup.isAdded }
        val share = server.part(GeoEndpoints::class.java).shares().values.single()
        assertEquals("c1", share.childId)
        assertTrue(share.untilMs - System.currentTimeMillis() in 3_500_000L..3_600_000L)
        val chooser = shadowOf(backend.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    }
}
