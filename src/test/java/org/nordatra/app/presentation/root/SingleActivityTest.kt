package org.nordatra.app.presentation.root

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.activityes.web.WebPopUpActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.deeplink.Deeplink
import org.nordatra.deeplink.extractDeeplink
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.NavigationController
import unnamed.OverlayRootRoute
import unnamed.RequestedScreen
import unnamed.RootRoute
import unnamed.ScreenOpenRequest

/**
 * The Compose-navigation root as its start() opens it: its graphs start at their roots, a pending screen request
 * opens the requested screen once it is resumed, its navigator is held while it is in front; a deeplink it is started
 * with opens for a signed-in parent only, and is taken off its intent either way.
 */
@RunWith(RobolectricTestRunner::class)
class SingleActivityTest {

    @get:Rule
    val backend = AppWithBackend()

    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The intent that SingleActivity.start sends from a host screen, which it finishes. */
    private fun startFromHost(deeplink: Deeplink? = null): Intent {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SingleActivity.start(host, deeplink)
        assertTrue(host.isFinishing)
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun theRootStartsAtItsRouteAndOpensARequestedScreenOnceResumed() {
        val root = Robolectric.buildActivity(SingleActivity::class.java, startFromHost()).setup()
        idle()
        val navigation = get<NavigationController>()
        assertEquals(RootRoute.ROUTE, navigation.screens?.currentDestination?.route)
        assertEquals(OverlayRootRoute.ROUTE, navigation.overlays?.currentDestination?.route)
        val holder = get<NavigatorHolder>()
        val navigator = holder.navigator!!

        val request = get<ScreenOpenRequest>()
        request.setRequested(true)
        idle()
        assertEquals(RequestedScreen.ROUTE, navigation.screens?.currentDestination?.route)
        assertFalse(request.isRequested().value)

        // Paused: neither its navigator nor its nav controllers are handed out.
        root.pause()
        idle()
        assertNull(holder.navigator)
        assertNull(navigation.screens)
        root.resume()
        assertSame(navigator, holder.navigator)
    }

    @Test
    fun aDeeplinkOpensForASignedInParentOnlyAndIsTakenOffTheIntent() {
        val page = "https://page.invalid/offer"

        // No parent is signed in: the deeplink is dropped.
        val dropped = Robolectric.buildActivity(
            SingleActivity::class.java,
            startFromHost(Deeplink.WebInternal(page)).putExtra(Intent.EXTRA_REFERRER_NAME, "push"),
        ).setup()
        assertNull(shadowOf(dropped.get()).nextStartedActivity)
        assertNull(dropped.get().intent.extractDeeplink())
        dropped.pause().stop().destroy()

        TodoRepositoryTest.signIn(backend.server)
        val root = Robolectric.buildActivity(
            SingleActivity::class.java,
            startFromHost(Deeplink.WebInternal(page)).putExtra(Intent.EXTRA_REFERRER_NAME, "push"),
        ).setup()
        val popUp = shadowOf(root.get()).nextStartedActivity
        assertEquals(WebPopUpActivity::class.java.name, popUp.component?.className)
        assertEquals(page, popUp.getStringExtra("url"))
        assertEquals("push", popUp.getStringExtra("ar"))
        assertNull(root.get().intent.extractDeeplink())
    }
}
