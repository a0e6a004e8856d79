package org.nordatra.support.onboarding.common.presentation

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.waitFor
import org.nordatra.strings.R as StringsR
import org.nordatra.support.onboarding.common.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.AppConfig

/** Nothing in the program opens the onboarding screen: it is shown here by its factory, `create`. */
@RunWith(RobolectricTestRunner::class)
class OnboardingFragmentTest {
    @get:Rule
    val backend = AppWithBackend()
    private var host: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        host?.pause()?.stop()?.destroy()
    }

    @Test
    fun theFirstPageShowsItsMessageThenTheNextPageAndBackLeavesForDeviceSelection() {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(100, 0) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { host = it }.setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, OnboardingFragment.create(false)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The first page: the greeting with the child's app name and the start button.
        val appName = GlobalContext.get().get<AppConfig>().getAppName()
        assertTrue(texts(activity.findViewById(R.id.popupCloud)).any { it.contains(appName) })
        val next = activity.findViewById<Button>(R.id.nextButton)
        assertEquals(activity.getString(StringsR.string.btn_start_pingo_onboarding_3), next.text.toString())

        // Next plays the page's animation, then its app message; then the next page (the notification
        // permission's, which Robolectric has not granted) waits for its button.
        next.performClick()
        val animation = activity.findViewById<LottieAnimationView>(R.id.animationView)
        waitFor("the page's animation", Duration.ofMillis(100)) { animation.composition != null }
        // Robolectric reports the window as gone to its views: the animation's drawable is made visible as a shown window makes it.
        animation.drawable.setVisible(true, false)
        val message = activity.findViewById<View>(R.id.messagePopUp)
        waitFor("the app message", Duration.ofMillis(100)) { message.alpha == 1f }
        assertTrue(texts(message).contains(activity.getString(StringsR.string.pingo_onboarding_fmk_popup_enter_in_school)))
        val continueText = activity.getString(StringsR.string.pingo_onbording_text_button_continue)
        waitFor("the next page", Duration.ofMillis(100)) { next.text.toString() == continueText }

        // Back skips the onboarding through its router: device selection opens.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(SelectDeviceActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component!!.className)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
