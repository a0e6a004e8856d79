package org.nordatra.app.features.pingoOnboarding

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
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
import org.nordatra.app.newarch.screen.authentication.inputmail.InputMailFragment
import org.nordatra.app.newarch.screen.authentication.notfoundmail.NotFoundMailFragment
import org.nordatra.app.restartApp
import org.nordatra.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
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
        restartApp(app)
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

    @Test
    fun nextPlaysThePageThenItsMessageAndGoesOnToPingosWords() {
        restartApp(app)
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(100, 0) }
        val onboarding = Robolectric.buildActivity(PingoOnboardingActivity::class.java).also { opened += it }.setup().get()
        onboarding.findViewById<Button>(R.id.nextButton).performClick()
        // The first page's animation plays, then its app message shows; 1.5 s later the next page (no button) shows
        // Pingo's words at once.
        val message = onboarding.findViewById<View>(R.id.fmkMessagePopup)
        // Robolectric reports the activity's window as gone to its views, so the animation's drawable would wait to be
        // shown: it is made visible as a shown window makes it.
        val animation = onboarding.findViewById<LottieAnimationView>(R.id.animationView)
        waitFor("the page's animation", Duration.ofMillis(100)) { animation.composition != null }
        animation.drawable.setVisible(true, false)
        waitFor("the app message", Duration.ofMillis(100)) { message.alpha == 1f }
        assertTrue(texts(message).contains(app.getString(R.string.pingo_onboarding_fmk_popup_enter_in_school)))
        val pingo = onboarding.findViewById<View>(R.id.pingoPopup)
        waitFor("Pingo's words", Duration.ofMillis(100)) { pingo.alpha == 1f }
        assertTrue(texts(pingo).contains(app.getString(R.string.pingo_onboarding_pingo_popup_child_in_phone)))
        // Pingo's words hand on at once: the third page waits for its button.
        val next = onboarding.findViewById<Button>(R.id.nextButton)
        assertEquals(app.getString(R.string.pingo_onboarding_button_title_view), next.text.toString())
        assertEquals(View.VISIBLE, onboarding.findViewById<View>(R.id.nextButtonContainer).visibility)
    }

    @Test
    fun aParentInTheSignInExperimentGetsTheSignInScreenFromTheButton() {
        // A device id in the e-mail sign-in experiment's aim (its characters 0, 2 and 8 give 50).
        App.SP_EDITOR.putString("uid", "2020202020").commit()
        restartApp(app)
        val onboarding = Robolectric.buildActivity(PingoOnboardingActivity::class.java).also { opened += it }.setup().get()
        val login = onboarding.findViewById<View>(R.id.loginButton)
        assertEquals(View.VISIBLE, login.visibility)
        login.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val signIn = onboarding.supportFragmentManager.findFragmentById(R.id.container) as InputMailFragment

        // An e-mail that no account holds: the sign-in tells it found no account for it.
        signIn.requireView().findViewById<android.widget.EditText>(R.id.emailInput).setText("nobody@example.com")
        signIn.requireView().findViewById<android.widget.CompoundButton>(R.id.checkbox).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        signIn.requireView().findViewById<View>(R.id.nextButton).performClick()
        waitFor(tick = Duration.ofMillis(50)) { onboarding.supportFragmentManager.findFragmentById(R.id.container) is NotFoundMailFragment }
        val notFound = onboarding.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        assertTrue(texts(notFound).contains(app.getString(org.nordatra.strings.R.string.authentication_not_found_mail_subtitle).format("nobody@example.com")))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
