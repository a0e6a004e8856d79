package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.deeplink.Deeplink
import org.nordatra.places.presentation.screen.places.PlacesFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The location widget's main click carries the places deeplink of the child it shows (`LocationUseCase`): routed as
 * the launcher routes it, it opens the parent screen for the child, which opens that child's places screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlacesDeeplinkHandlerTest {

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun theWidgetsPlacesDeeplinkOpensTheChildsPlacesScreen() {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"), selected = "5150")
            val router = KoinJavaComponent.get<DeepLinkRouter>(DeepLinkRouter::class.java)

            assertTrue(router.route(Deeplink.Child.Places("5150"), "geo_widget"))
            val opened = shadowOf(start.activity).nextStartedActivity
            assertEquals(ParentActivity::class.java.name, opened?.component?.className)
            val parent = Robolectric.buildActivity(ParentActivity::class.java, opened).setup()

            var host: android.content.Intent? = null
            waitFor("the screens' host for the places screen") {
                shadowOf(start.app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
                    ?.also { host = it } != null
            }
            val screens = Robolectric.buildActivity(MainActivity::class.java, host).setup()
            waitFor("the places screen") { screens.get().supportFragmentManager.all().any { it is PlacesFragment } }
            screens.pause().stop().destroy()
            parent.pause().stop().destroy()
        }
    }
}
