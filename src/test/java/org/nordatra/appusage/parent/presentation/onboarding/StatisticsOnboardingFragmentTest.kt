package org.nordatra.appusage.parent.presentation.onboarding

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.presentation.onboarding.pages.StatisticsOnboardingPageFragment
import org.nordatra.appusage.parent.presentation.onboarding.pages.StatisticsOnboardingPagesAdapter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app statistics onboarding (AppsUsagesRouter.navigateToOnboarding shows it), shown by its factory in the
 * app's graph: next walks the four pages, each shown by its page fragment, the last page's button closes the
 * sheet, and showing it marks the onboarding as seen.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsOnboardingFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The title that the pager's page [position] (a StatisticsOnboardingPageFragment, tagged "f<id>" by the pager) shows. */
    private fun pageTitle(onboarding: StatisticsOnboardingFragment, position: Int) =
        (onboarding.childFragmentManager.findFragmentByTag("f$position") as StatisticsOnboardingPageFragment)
            .requireView().findViewById<TextView>(R.id.title).text.toString()

    @Test
    fun walksThePagesAndClosesOnTheLast() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = StatisticsOnboardingFragment.create()
        fragment.show(activity.supportFragmentManager, "onboarding")
        idle()
        val root = fragment.requireView()
        val pager = root.findViewById<ViewPager2>(R.id.pager)
        val next = root.findViewById<TextView>(R.id.nextButton)
        assertEquals(4, (pager.adapter as StatisticsOnboardingPagesAdapter).itemCount)
        assertEquals(0, pager.currentItem)
        assertEquals(app.getString(R.string.statistics_onboarding_start_title), pageTitle(fragment, 0))
        assertEquals(app.getString(R.string.statistics_onboarding_next), next.text.toString())
        assertTrue(
            app.getSharedPreferences("app_statistics", Context.MODE_PRIVATE).getBoolean("statistics_onboarding_showed", false)
        )

        repeat(3) { next.performClick(); idle() }
        assertEquals(3, pager.currentItem)
        assertEquals(app.getString(R.string.statistics_onboarding_block_all_title), pageTitle(fragment, 3))
        assertEquals(app.getString(R.string.statistics_onboarding_done), next.text.toString())
        assertTrue(fragment.isAdded)
        next.performClick()
        idle()
        assertFalse(fragment.isAdded)
    }
}
