package org.nordatra.app.activityes.parent.oldui

import android.graphics.Bitmap
import android.view.View
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.oldui.map.MapMainFragment
import org.nordatra.app.activityes.parent.oldui.map.MapMainFragmentTest
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.ChildLocations
import unnamed.GeoPoint
import unnamed.MapMainView
import unnamed.MapPresenter

/**
 * A returning parent with one child: after the splash the launcher opens the parent screen, which shows
 * the child's map. The presenter comes from App's graph; only the map's presenter, which App's graph does
 * not define yet (README, "The parent's screens"), is given here.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ParentScreenTest {

    private val childPlace = GeoPoint(55.751, 37.618)
    private val mapChildren = mutableListOf<String>()

    private val mapPresenter = module {
        factory<MapPresenter<MapMainView>> { (childId: String) ->
            mapChildren += childId
            MapMainFragmentTest.DrivingPresenter(
                childPlace,
                ChildLocations(
                    childPlace, listOf(childPlace), ChildLocations.LastLocation(20f, 1_700_000_000_000L), true,
                    emptyList(), 0xFF4CAF50.toInt(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                    0, null, 0, null, 0, null, 0, null
                )
            )
        }
    }

    @Test
    fun afterTheSplashTheParentScreenShowsTheChildsMap() {
        LauncherStart().use { start ->
            start.server.account(TodoRepositoryTest.signIn(start.server))!!.children.add(JsonObject().apply {
                addProperty("childId", "5150")
                addProperty("status", "approved")
                addProperty("name", "Mia")
                addProperty("deviceType", "android")
            })
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            loadKoinModules(mapPresenter)

            val intent = start.app.packageManager.getLaunchIntentForPackage(start.app.packageName)
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
            var next: android.content.Intent? = null
            repeat(40) {
                if (next == null) {
                    start.runFor(500)
                    next = shadowOf(launcher.get()).nextStartedActivity
                }
            }
            assertEquals(ParentActivity::class.java.name, next?.component?.className)

            val parent = Robolectric.buildActivity(ParentActivity::class.java, next).setup()
            start.runFor(1_000)
            val map = parent.get().supportFragmentManager.findFragmentByTag("94")
            assertTrue("the child's map in the main container", map is MapMainFragment)
            assertEquals(listOf("5150"), mapChildren.distinct())
            assertEquals(View.VISIBLE, parent.get().findViewById<View>(org.nordatra.app.R.id.bottomNavigationView).visibility)
            parent.pause().stop().destroy()
            launcher.pause().stop().destroy()
        }
    }
}
