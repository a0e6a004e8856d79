package org.nordatra.app.newarch.screen.waitfirstlocation

import android.os.Looper
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.screen.firstsession.FirstSessionFragment
import org.nordatra.app.newarch.screen.setchild.ChildSetupPreferences
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsArgument
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The wait for a new child's first location (28), as the permissions' success (70) opens it for a child without one:
 * the point the child's phone then reports comes over the child's socket, and the first session (85) follows.
 */
@RunWith(RobolectricTestRunner::class)
class WaitFirstLocationFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    private fun MainActivity.screen(): Fragment? =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.lastOrNull()

    private inline fun <reified F : Fragment> MainActivity.awaitScreen(): F {
        val until = System.currentTimeMillis() + 20_000
        while (screen() !is F && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return screen() as? F ?: throw AssertionError("Showing ${screen()}, not ${F::class.simpleName}")
    }

    @Test
    fun aChildWithoutALocationIsAwaitedUntilItsFirstPointOpensTheFirstSession() {
        val token = TodoRepositoryTest.signIn(
            backend.server,
            TodoRepositoryTest.approvedChild(CHILD, "Anna", "android") { addProperty("id", RELATION) },
            selected = CHILD
        )
        BackwardCompatibilityUtils.showScreen(backend.app, 70, WaitPermissionsArgument(CHILD))
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(backend.app).nextStartedActivity).setup()
        val host = controller.get()
        host.awaitScreen<WaitFirstLocationFragment>()

        MapsEndpoints.of(backend.server).childReported(token, CHILD, MapsEndpoints.Point(55.75, 37.61, System.currentTimeMillis(), "walk"))
        host.awaitScreen<FirstSessionFragment>()
        assertEquals(
            ChildSetupPreferences.SetupState.Completed,
            KoinJavaComponent.get<ChildSetupPreferences>(ChildSetupPreferences::class.java).getChildSetupState(RELATION)
        )
        controller.pause().stop().destroy()
    }

    private companion object {
        const val CHILD = "child-1"
        const val RELATION = "relation-1"
    }
}
