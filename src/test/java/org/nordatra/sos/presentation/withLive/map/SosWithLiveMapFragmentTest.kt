package org.nordatra.sos.presentation.withLive.map

import android.content.Intent
import android.os.Looper
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.separation.sos.presentation.SosActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.commonds.TextCombo
import org.nordatra.parent.sos.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The SOS map sheet, shown in the SOS screen's host by its navigator (where the newer SOS router's
 * showSosWithLiveMap puts it): it names the child by gender, and its button shows the child on the map.
 */
@RunWith(RobolectricTestRunner::class)
class SosWithLiveMapFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun theSheetNamesTheChildAndItsButtonOpensTheMapOnTheChild() {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild(CHILD, "Anna") {
            addProperty("gender", "female")
            add("settings", JsonObject())
        })
        val app = backend.app
        val screen = Robolectric.buildActivity(SosActivity::class.java, Intent(app, SosActivity::class.java).putExtra("childId", CHILD)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val navigator = KoinJavaComponent.get<NavigatorHolder>(NavigatorHolder::class.java).navigator!!
        navigator.showScreen(SosWithLiveMapFragment.newInstance(CHILD))
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = screen.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SosWithLiveMapFragment>().single().requireView()
        val text = sheet.findViewById<TextCombo>(R.id.textCombo)
        assertEquals(app.getString(R.string.sos_parent_title_female, "Anna"), text.getTitle().toString())
        assertEquals(app.getString(R.string.sos_parent_description_female), text.getSubtitle().toString())

        while (shadowOf(app).nextStartedActivity != null) Unit
        sheet.findViewById<android.view.View>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val map = shadowOf(app).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, map.component!!.className)
        assertEquals(CHILD, map.getStringExtra("EXTRA_CHILD"))
        screen.pause().stop().destroy()
    }

    private companion object {
        const val CHILD = "12"
    }
}
