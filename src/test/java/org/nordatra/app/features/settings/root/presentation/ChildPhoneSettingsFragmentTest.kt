package org.nordatra.app.features.settings.root.presentation

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.activityes.settings.ChildPhoneSettingsActivity
import org.nordatra.app.events.EventRouter
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.tenetds.classic.UniversalBlock
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A child's phone settings, opened from the child's functions (FUNC_SETTINGS) on App's graph against the
 * backend stand-in: the zone-events switch subscribes the parent to the child's place pushes and
 * unsubscribes again.
 */
@RunWith(RobolectricTestRunner::class)
class ChildPhoneSettingsFragmentTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }

    init {
        stopTestKoin()
        (RuntimeEnvironment.getApplication() as App).initialize()
    }

    private val token = TodoRepositoryTest.signIn(server).also { token ->
        server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", "12")
            addProperty("name", "Mia")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
    }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun theSettingsFunctionOpensTheSettingsWhoseZoneSwitchSubscribesToThePlacesPushes() {
        val children = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java)
        children.selectChild("12")
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        EventRouter.showScreen(host.get(), children.getChildByChildId("12")!!, "FUNC_SETTINGS")
        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals(ChildPhoneSettingsActivity::class.java.name, started.component?.className)

        val settings = Robolectric.buildActivity(ChildPhoneSettingsActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = settings.get().supportFragmentManager.fragments.single()
        assertTrue(fragment is ChildPhoneSettingsFragment)
        val view = fragment.requireView()
        val name = view.findViewById<UniversalBlock>(R.id.vNameView)
        assertEquals("Mia", name.findViewById<TextView>(R.id.subtitle).text.toString())
        // No phone for the child: its row hides; no map helper for the account: its row hides too.
        assertEquals(View.GONE, view.findViewById<View>(R.id.vChildPhone).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.vMapHelper).visibility)

        val zoneSwitch = view.findViewById<UniversalBlock>(R.id.vZoneEvents).findViewById<SwitchMaterial>(R.id.toggle)
        zoneSwitch.performClick()
        val feed = server.part(FeedEndpoints::class.java)
        waitFor { "SZ" in feed.subscribedPushTypes(token, "12") && ShadowToast.getLatestToast() != null }

        zoneSwitch.performClick()
        waitFor { "SZ" !in feed.subscribedPushTypes(token, "12") }
        settings.pause().stop().destroy()
        host.pause().stop().destroy()
    }
}
