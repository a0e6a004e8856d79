package unnamed

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.deeplink.mappers.UrlDeeplinkMapper
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.warnings.parent.starter.WarningArguments
import org.nordatra.warnings.parent.ui.simpleRed.SimpleRedWarningFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The security push (PushDispatcher's "pingo_security" deeplink) and the feed's app link: each opens
 * the parent screen for the child, which routes the deeplink again to its handler.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SecurityWarningFeedDeeplinksTest {

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** The parent screen that the router opened, set up, with every fragment attached to it kept. */
    private fun parentScreen(start: LauncherStart, then: (ActivityController<ParentActivity>, () -> List<Fragment>) -> Unit) {
        var opened: android.content.Intent? = null
        waitFor("the parent screen") {
            generateSequence { shadowOf(start.app).nextStartedActivity }
                .firstOrNull { it.component?.className == ParentActivity::class.java.name }?.also { opened = it } != null
        }
        val parent = Robolectric.buildActivity(ParentActivity::class.java, opened)
        val attached = Collections.synchronizedList(mutableListOf<Fragment>())
        parent.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) { attached += f }
        }, true)
        parent.setup()
        then(parent) { attached.toList() }
        parent.pause().stop().destroy()
    }

    private fun routed(start: LauncherStart, link: String) {
        val deeplink = KoinJavaComponent.get<UrlDeeplinkMapper>(UrlDeeplinkMapper::class.java).map(link)!!
        assertTrue(KoinJavaComponent.get<DeepLinkRouter>(DeepLinkRouter::class.java).route(deeplink, "push"))
    }

    /** The security push's notification opens the child's parent screen; the screens' host, when it comes back, the paywall. */
    @Test
    fun theSecurityPushOpensTheChildAndThenThePaywall() {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"), selected = "5150")
            shadowOf(start.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            val push = JSONObject().put("loc-key", "ZS").put("loc-args", JSONArray().put("Mia").put("Removal tried"))
                .put("to", "u1").put("data", JSONObject().put("childId", "5150"))
            KoinJavaComponent.get<Notifier>(Notifier::class.java).dispatch("m1", mapOf("message" to push.toString()), 0, null)
            val notifications = start.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            waitFor("the security notification") { shadowOf(notifications).allNotifications.isNotEmpty() }
            val tap = shadowOf(shadowOf(notifications).allNotifications.single().contentIntent).savedIntent

            while (shadowOf(start.app).nextStartedActivity != null) Unit
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, tap).setup()
            parentScreen(start) { _, _ ->
                // The screens' host shows (its navigator, the first one, is skipped), then comes back to the front.
                val host = Robolectric.buildActivity(MainActivity::class.java).setup()
                host.pause().resume()
                waitFor("the paywall") { host.get().supportFragmentManager.findFragmentByTag("PaywallContainerFirstDayFragment") != null }
                host.pause().stop().destroy()
            }
            launcher.pause().stop().destroy()
        }
    }

    /** The feed's geo report link hands the feed its block to scroll to. */
    @Test
    fun theFeedLinkHandsTheFeedItsBlock() {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"), selected = "5150")
            val handed = Collections.synchronizedList(mutableListOf<FeedScrollDestination>())
            val scope = CoroutineScope(Dispatchers.Default)
            KoinJavaComponent.get<FeedDeeplinkProvider>(FeedDeeplinkProvider::class.java).getDestinations()
                .filterNotNull().onEach { handed += it }.launchIn(scope)
            routed(start, "app://host/feed_geo_report?childId=5150")
            parentScreen(start) { _, _ ->
                waitFor("the feed's block") { FeedScrollDestination(DeeplinkType.GEO_REPORT, null, null) in handed }
            }
            scope.cancel()
        }
    }

    /** The warning's link opens the child's current warning (its location off) once it has loaded. */
    @Test
    fun theWarningLinkShowsTheChildsWarning() {
        LauncherStart().use { start ->
            val token = TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"), selected = "5150")
            start.server.part(FeedEndpoints::class.java).childReportedWarnings(token, "5150", listOf("geoOff"))
            routed(start, "app://host/warning?childId=5150")
            parentScreen(start) { _, shown ->
                val forChild = { shown().any { it is SimpleRedWarningFragment && (it.arguments?.getSerializable(MainActivity.BUNDLE_ARGUMENTS) as? WarningArguments)?.childId == "5150" } }
                waitFor("the child's warning", Duration.ofMillis(16), forChild)
            }
        }
    }
}
