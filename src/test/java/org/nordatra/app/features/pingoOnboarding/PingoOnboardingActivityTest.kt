package org.nordatra.app.features.pingoOnboarding

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.AppConfig
import unnamed.ContextUtils

/** The Pingo onboarding as device selection opens it for a new user. */
@RunWith(RobolectricTestRunner::class)
class PingoOnboardingActivityTest {
    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val app = RuntimeEnvironment.getApplication() as App
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    @Test
    fun deviceSelectionOpensTheFirstPageAndHoldingNextEndsTheOnboarding() {
        stopTestKoin()
        app.initialize()
        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ContextUtils.openStartScreen(launcher, null)
        val selection = Robolectric.buildActivity(SelectDeviceActivity::class.java, shadowOf(launcher).nextStartedActivity)
            .also { opened += it }.setup().get()
        selection.openOnboarding()
        val intent: Intent = shadowOf(selection).nextStartedActivity
        assertEquals(PingoOnboardingActivity::class.java.name, intent.component!!.className)
        val onboarding = Robolectric.buildActivity(PingoOnboardingActivity::class.java, intent).also { opened += it }.setup().get()
        val facade = GlobalContext.get().get<AnalyticsOnboardingFacade>()
        assertFalse(facade.isOnboardingFinished())

        // The first page: the greeting with the child's app name and its button; no progress mode (no skip button).
        val appName = GlobalContext.get().get<AppConfig>().getAppName()
        val cloud = onboarding.findViewById<View>(R.id.firstScreenCloud)
        assertTrue(texts(cloud).any { it.contains(appName) })
        val next = onboarding.findViewById<Button>(R.id.nextButton)
        assertEquals(app.getString(R.string.btn_start_pingo_onboarding_3), next.text.toString())
        assertEquals(View.VISIBLE, onboarding.findViewById<View>(R.id.nextButtonContainer).visibility)
        assertEquals(View.GONE, onboarding.findViewById<View>(R.id.skipButton).visibility)

        // Holding the button for two seconds ends the onboarding: finished, and back to device selection.
        val down = SystemClock.uptimeMillis()
        next.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertTrue(facade.isOnboardingFinished())
        assertEquals(SelectDeviceActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        assertTrue(onboarding.isFinishing)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
