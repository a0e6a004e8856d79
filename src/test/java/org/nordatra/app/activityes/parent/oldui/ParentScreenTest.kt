package org.nordatra.app.activityes.parent.oldui

import android.view.View
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.oldui.map.MapMainFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.ChildMainPresenter

/**
 * A returning parent with one child: after the splash the launcher opens the parent screen, which shows
 * the child's map. Its presenters, the map's (ChildMainPresenter) with them, come from App's graph.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ParentScreenTest {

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
            assertTrue("its presenter from App's graph", (map as MapMainFragment).presenter is ChildMainPresenter)
            assertEquals(View.VISIBLE, parent.get().findViewById<View>(org.nordatra.app.R.id.bottomNavigationView).visibility)
            parent.pause().stop().destroy()
            launcher.pause().stop().destroy()
        }
    }
}
