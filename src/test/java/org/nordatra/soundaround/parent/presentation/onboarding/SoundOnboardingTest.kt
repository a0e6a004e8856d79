package org.nordatra.soundaround.parent.presentation.onboarding

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.experiments.Experiments
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.sound_around.parent.presentation.SoundActivity
import org.nordatra.sound_around.parent.presentation.root.RootFragment
import org.nordatra.soundaround.parent.R
import org.nordatra.soundaround.parent.presentation.soundconnection.SoundConnectionFragment
import org.nordatra.soundaround.parent.presentation.soundconnectionerror.SoundConnectionErrorFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.PopupContentView

/**
 * The sound onboarding, as the records function opens the sound screen for a parent in its experiment who
 * has not seen it: its three slides page through to the sound connection screen, which asks the backend
 * about the child's phone and opens the sound screen's root; with no answer it opens the connection error
 * screen, whose "try again" connects once more.
 */
@RunWith(RobolectricTestRunner::class)
class SoundOnboardingTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val account by lazy { server.account(TodoRepositoryTest.signIn(server))!! }
    private val child = TodoRepositoryTest.approvedChild(CHILD, "Mia", "android")

    init {
        account.children += child
        server.features.add(JsonObject().apply {
            addProperty("feature_name", "android_experiment_sound_around_onboarding_global")
            addProperty("enabled", true)
            addProperty("is_active", true)
            addProperty("group", "new")
            addProperty("distribution_event", "launch")
        })
        KoinJavaComponent.get<Experiments>(Experiments::class.java).onTriggerSync()
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
    }

    @Test
    fun theSlidesLeadThroughTheConnectionToTheSoundScreen() {
        val (host, sound) = openSoundScreen()
        val container = sound.get().supportFragmentManager.fragments.filterIsInstance<SoundOnboardingContainerFragment>().single()
        assertEquals(sound.get().getString(R.string.sound_around_involvement_page1_title), shownSlideTitle(container))
        // Back on the second slide turns to the first, and does not leave the screen.
        container.requireView().findViewById<View>(R.id.next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(sound.get().getString(R.string.sound_around_involvement_page2_title), shownSlideTitle(container))
        sound.get().onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(sound.get().getString(R.string.sound_around_involvement_page1_title), shownSlideTitle(container))
        assertTrue(!sound.get().isFinishing)
        repeat(2) {
            container.requireView().findViewById<View>(R.id.next).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(sound.get().getString(R.string.sound_around_involvement_page3_title), shownSlideTitle(container))
        val shown = mutableListOf<Fragment>()
        sound.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) { shown += f }
        }, true)
        container.requireView().findViewById<View>(R.id.next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor(sound.get()) { it is RootFragment }
        assertTrue("$shown", shown.any { it is SoundConnectionFragment })
        sound.pause().stop().destroy()
        host.pause().stop().destroy()

        // Seen once, the onboarding does not come again: the sound screen opens on its root.
        val (host2, sound2) = openSoundScreen()
        assertTrue(sound2.get().supportFragmentManager.fragments.toString(), sound2.get().supportFragmentManager.fragments.any { it is RootFragment })
        sound2.pause().stop().destroy()
        host2.pause().stop().destroy()
    }

    @Test
    fun aFailedConnectionShowsTheErrorScreenAndTriesAgain() {
        val (host, sound) = openSoundScreen()
        // The child left the account: the backend knows no such child, so the connection fails.
        account.children.clear()
        val container = sound.get().supportFragmentManager.fragments.filterIsInstance<SoundOnboardingContainerFragment>().single()
        repeat(3) {
            container.requireView().findViewById<View>(R.id.next).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val error = waitFor(sound.get()) { it is SoundConnectionErrorFragment }

        account.children += child
        error.requireView().findViewById<View>(R.id.btnTryAgain).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor(sound.get()) { it is RootFragment }
        sound.pause().stop().destroy()
        host.pause().stop().destroy()
    }

    private fun openSoundScreen(): Pair<ActivityController<MainActivity>, ActivityController<SoundActivity>> {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<LiveStarter>(LiveStarter::class.java).startFunction(host.get(), "map")
        val sound = Robolectric.buildActivity(SoundActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return host to sound
    }

    private fun shownSlideTitle(container: SoundOnboardingContainerFragment): String {
        val pager = container.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager)
        val slide = container.childFragmentManager.fragments
            .filterIsInstance<SoundOnboardingSlideFragment>()
            .single { it.isResumed && it.tag == "f${pager.currentItem}" }
        return slide.requireView().findViewById<PopupContentView>(R.id.header).title.toString()
    }

    private fun waitFor(activity: FragmentActivity, shown: (Fragment) -> Boolean): Fragment {
        val deadline = System.currentTimeMillis() + 20_000
        while (activity.supportFragmentManager.fragments.none(shown) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity.supportFragmentManager.fragments.first(shown)
    }

    private companion object {
        const val CHILD = "12"
    }
}
