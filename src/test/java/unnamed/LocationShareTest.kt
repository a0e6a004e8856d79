package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.blockedFunction.blockedHistory.LockedHistoryFragment
import org.nordatra.app.newarch.screen.historyscreen.HistoryArgs
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A location's share, as the feed's navigator opens it for a location of the child (its movement map): the history
 * screen on that location, by number in the screen host (65 for a subscribed location, the locked history here).
 */
@RunWith(RobolectricTestRunner::class)
class LocationShareTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("c1", "Mia", "android"))
    }

    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    private fun all(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun theFeedsMovementMapOpensTheHistoryOnTheLocation() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers += it }
        KoinJavaComponent.get<RoutesFeedNavigator>(RoutesFeedNavigator::class.java)
            .openMovementMap("c1", GeoPoint(55.75, 37.61), host.get(), true)

        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals(65, started.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, -1))
        val args = (started.getSerializableExtra(MainActivity.BUNDLE_ARGUMENTS) as HistoryArgs).args
        assertEquals("c1", args.childId)
        assertEquals(55.75, args.latitude, 0.0)
        val screenHost = Robolectric.buildActivity(MainActivity::class.java, started).setup().also { controllers += it }
        waitFor("the locked history") { all(screenHost.get().supportFragmentManager).any { it is LockedHistoryFragment && it.isResumed } }
    }
}
