package org.nordatra.app.features.settings.root.presentation

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
import org.nordatra.app.features.settings.removing.ChildSettingsRemovingFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.tenetds.classic.UniversalBlock
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.MenuRouter

/**
 * A child's phone settings, opened from the child's functions (FUNC_SETTINGS) on App's graph against the
 * backend stand-in: the zone-events switch subscribes the parent to the child's place pushes and
 * unsubscribes again; removing the child asks first. The menu's child-phone row shows the same settings over the
 * screens' host.
 */
@RunWith(RobolectricTestRunner::class)
class ChildPhoneSettingsFragmentTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }

    init {
        restartApp()
    }

    private val token = TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("12", "Mia", "android") { addProperty("id", "r12") })

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    /** Opens the selected child's settings from the child's functions, as the functions list does. */
    private fun openSettings(): Pair<ActivityController<MainActivity>, ActivityController<ChildPhoneSettingsActivity>> {
        val children = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java)
        children.selectChild("12")
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        EventRouter.showScreen(host.get(), children.getChildByChildId("12")!!, "FUNC_SETTINGS")
        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals(ChildPhoneSettingsActivity::class.java.name, started.component?.className)
        val settings = Robolectric.buildActivity(ChildPhoneSettingsActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return host to settings
    }

    @Test
    fun theSettingsFunctionOpensTheSettingsWhoseZoneSwitchSubscribesToThePlacesPushes() {
        val (host, settings) = openSettings()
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

    @Test
    fun removingTheChildAsksFirstThenRemovesItFromTheAccountAndClosesTheSettings() {
        val (host, settings) = openSettings()
        val rows = settings.get().supportFragmentManager.fragments.single().requireView()
        rows.findViewById<View>(R.id.vRemoveChild).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = settings.get().supportFragmentManager.findFragmentByTag("ChildSettingsRemovingFragment")
        assertTrue(dialog is ChildSettingsRemovingFragment)

        assertEquals(1, server.account(token)!!.children.size)
        (dialog as ChildSettingsRemovingFragment).requireView().findViewById<View>(R.id.confirmButton).performClick()
        waitFor { server.account(token)!!.children.isEmpty() && settings.get().isFinishing }
        settings.pause().stop().destroy()
        host.pause().stop().destroy()
    }

    @Test
    fun theMenusChildPhoneRowShowsTheSelectedChildsSettingsOverTheScreensHost() {
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild("12")
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openChildPhoneSettings()
        shadowOf(Looper.getMainLooper()).idle()
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        val fragment = host.get().supportFragmentManager.all().filterIsInstance<ChildPhoneSettingsFragment>().single()
        val name = fragment.requireView().findViewById<UniversalBlock>(R.id.vNameView)
        assertEquals("Mia", name.findViewById<TextView>(R.id.subtitle).text.toString())
        host.pause().stop().destroy()
    }
}
