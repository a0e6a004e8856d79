package org.nordatra.app.newarch.screen.watchpopuponboarding

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.PaywallStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The watch's onboarding pop-up, opened as App's paywall starter opens it for an unlicensed watch
 * after full registration: its pages go on only once each page's time is up, and the last one
 * offers the year's licence and may be closed.
 */
@RunWith(RobolectricTestRunner::class)
class WatchOnboardingFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun anUnlicensedWatchsOnboardingGoesOnPageByPageToTheLicenceAndCloses() {
        TodoRepositoryTest.signIn(backend.server)
        val childId = GlobalContext.get().get<WatchRepository>().connect("358000000000021", "+15550021").blockingGet().childId.toString()
        GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GlobalContext.get().get<PaywallStarter>().showPaywallAfterFullReg(host, "registration", childId)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()

        val view = (host.supportFragmentManager.findFragmentByTag("WatchOnboardingFragment") as WatchOnboardingFragment).requireView()
        val pager = view.findViewById<ViewPager>(R.id.pager)
        val next = view.findViewById<View>(R.id.buttonLayout)
        assertEquals(5, pager.adapter!!.count)
        // The first page's time is not up: the button does nothing yet, and it cannot be closed.
        next.performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(View.GONE, view.findViewById<View>(R.id.buttonClose).visibility)
        repeat(4) {
            looper.idleFor(Duration.ofSeconds(5))
            next.performClick()
        }
        assertEquals(4, pager.currentItem)
        assertEquals(View.GONE, view.findViewById<View>(R.id.contentNext).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layoutYearlySubscription).visibility)

        view.findViewById<View>(R.id.buttonClose).performClick()
        looper.idle()
        assertNull(host.supportFragmentManager.findFragmentByTag("WatchOnboardingFragment"))
    }
}
