package org.nordatra.app.newarch.screen.setchild.waitpermissions

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.R
import java.util.concurrent.TimeUnit
import org.nordatra.app.newarch.domain.interactor.ChildPermissionsInteractor
import org.nordatra.app.newarch.screen.setchild.ChildSetupPreferences
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsArgument
import org.nordatra.app.newarch.screen.setchild.waitpermissions.details.WaitPermissionsDetailsFragment
import org.nordatra.app.newarch.screen.setchild.waitpermissions.hello.WaitPermissionsHelloFragment
import org.nordatra.app.newarch.screen.setchild.waitpermissions.success.WaitPermissionsSuccessFragment
import org.nordatra.app.newarch.screen.setchild.waitpermissions.wait.WaitPermissionsFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.config.ConfigProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The wait for a new child's permissions, opened as the parent screen opens it for a child not set up yet (screen 27
 * with the child's id), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WaitPermissionsFlowTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val app = RuntimeEnvironment.getApplication() as App
    private val token: String

    init {
        restartApp(app)
        token = TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild(CHILD, "Anna", "android") { addProperty("id", RELATION) })
    }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    private fun MainActivity.screen(): Fragment? =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.lastOrNull()

    /** Idles the main looper until the host shows a screen of this type (the checks poll every 500 ms). */
    private inline fun <reified F : Fragment> MainActivity.awaitScreen(): F {
        val until = System.currentTimeMillis() + 20_000
        while (screen() !is F && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return screen() as? F ?: throw AssertionError("Showing ${screen()}, not ${F::class.simpleName}")
    }

    @Test
    fun aChildWithoutPermissionsWaitsAndTheFirstLocationItsPhoneSendsOpensTheSuccess() {
        BackwardCompatibilityUtils.showScreen(app, 27, WaitPermissionsArgument(CHILD))
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val host = controller.get()

        // The greeting names the child app to set up.
        val hello = host.awaitScreen<WaitPermissionsHelloFragment>()
        val childAppName = KoinJavaComponent.get<ConfigProvider>(ConfigProvider::class.java).config.childAppName
        val title = hello.requireView().findViewById<TextView>(R.id.wait_permissions_hello_title).text.toString()
        assertTrue(title, childAppName in title)

        // No location and no warnings set yet: Start leads to the wait (68), whose help opens the full description
        // (69), whose close leads back.
        hello.requireView().findViewById<TextView>(R.id.wait_permissions_start_btn).performClick()
        val wait = host.awaitScreen<WaitPermissionsFragment>()
        wait.requireView().findViewById<TextView>(R.id.wait_permissions_desc_help_btn).performClick()
        val details = host.awaitScreen<WaitPermissionsDetailsFragment>()
        details.requireView().findViewById<android.view.View>(R.id.backButton).performClick()
        host.awaitScreen<WaitPermissionsFragment>()

        // The child's phone sends its first location: the next check finds it, the child waits for its locations now,
        // and the success (70) shows.
        MapsEndpoints.of(server).childReported(token, CHILD, MapsEndpoints.Point(55.75, 37.61, System.currentTimeMillis(), "walk"))
        host.awaitScreen<WaitPermissionsSuccessFragment>()
        assertEquals(
            ChildSetupPreferences.SetupState.WaitLocations,
            KoinJavaComponent.get<ChildSetupPreferences>(ChildSetupPreferences::class.java).getChildSetupState(RELATION)
        )
        // The success opens the first session 1.6 s later: the host ends first, so no later test gets that screen.
        controller.pause().stop().destroy()
    }

    @Test
    fun withoutALocationThePermissionsCountOnceThePhonesWarningsAreSetAndNoneIsAGeoOne() {
        val checks = ChildPermissionsInteractor(KoinJavaComponent.get(ChildrenInteractor::class.java))
        val warnings = server.part(FeedEndpoints::class.java)

        // No warnings reported yet, then a geo one: not granted.
        assertEquals(false, checks.subscribeToGeoPermissionsGranted(CHILD).blockingFirst())
        warnings.childReportedWarnings(token, CHILD, listOf("geoAppOff", "appStats"))
        assertEquals(false, checks.subscribeToGeoPermissionsGranted(CHILD).blockingFirst())

        // The geo warning gone: the next check grants them.
        warnings.childReportedWarnings(token, CHILD, listOf("appStats"))
        assertEquals(
            true,
            checks.subscribeToGeoPermissionsGranted(CHILD).filter { it }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        )
    }

    @Test
    fun aChildTheListDoesNotHoldYetEndsTheChecksWithAnErrorInsteadOfThrowingAtOnce() {
        val checks = ChildPermissionsInteractor(KoinJavaComponent.get(ChildrenInteractor::class.java))

        // The screen takes the checks' errors in its subscriber, so an unknown child must come as the stream's error.
        val observer = checks.subscribeToGeoPermissionsGranted("child-2").test()
        observer.awaitDone(60, TimeUnit.SECONDS)
        observer.assertNoValues()
        assertEquals(1, observer.errorCount())
    }

    private companion object {
        const val CHILD = "child-1"
        const val RELATION = "relation-1"
    }
}
