package org.nordatra.app.blockedFunction.blockedHistory

import android.content.pm.PackageInfo
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.events.EventRouter
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The movement history of a parent who has not bought the app: the history function (a feed event's
 * FUNC_HISTORY) opens screen 65 in the screen host, the locked history, whose unlock button opens the paywall.
 */
@RunWith(RobolectricTestRunner::class)
class LockedHistoryFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("c1", "Mia", "android") {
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
    fun theHistoryFunctionOfAnUnpaidParentOpensTheLockedHistoryWhichOpensThePaywall() {
        // A phone with Play services (the history needs them).
        shadowOf(backend.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers += it }
        val child = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getChildByChildId("c1")!!
        EventRouter.showScreen(host.get(), child, "FUNC_HISTORY")

        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals(65, started.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, -1))
        val screenHost = Robolectric.buildActivity(MainActivity::class.java, started).setup().also { controllers += it }
        val manager = screenHost.get().supportFragmentManager
        waitFor("the locked history") { all(manager).any { it is LockedHistoryFragment && it.isResumed } }

        val locked = all(manager).first { it is LockedHistoryFragment }
        locked.requireView().findViewById<View>(R.id.button_unlock).performClick()
        waitFor("the paywall") { all(manager).any { it.javaClass.simpleName.startsWith("Paywall") } }
    }
}
