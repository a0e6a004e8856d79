package org.nordatra.app.activityes.launcher.splash

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The splash dialog (SplashFragment; nothing in the first commit opens it, so the test shows it over the
 * launcher started from App): the global store-rating badge in this (global) build, and back closes its host.
 */
@RunWith(RobolectricTestRunner::class)
class SplashFragmentTest {

    @Test
    fun showsTheGlobalRatingBadgeAndBackClosesTheHost() {
        LauncherStart().use { start ->
            val splash = SplashFragment.newInstance(coldStart = true, title = "", isAnimated = true)
            splash.show(start.activity.supportFragmentManager, "splash")
            start.runFor(500)

            val badge = splash.requireView().findViewById<android.widget.ImageView>(R.id.ratingImage)
            assertEquals(R.drawable.ic_rating_global, shadowOf(badge.drawable).createdFromResId)

            splash.requireDialog().onBackPressed()
            start.runFor(100)
            assertTrue(start.activity.isFinishing)
        }
    }
}
