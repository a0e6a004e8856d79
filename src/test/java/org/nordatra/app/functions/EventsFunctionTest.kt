package org.nordatra.app.functions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.events.EventsFragment
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.Child
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The child's events function opens the events screen, screen 90, in the screens' host. */
@RunWith(RobolectricTestRunner::class)
class EventsFunctionTest {

    @get:Rule
    val backend = AppWithBackend()

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun theEventsFunctionOpensTheEventsScreen() {
        EventsFunction().showFunction(backend.app, Child("12"), "menu")
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(backend.app).nextStartedActivity).setup().get()
        lateinit var screen: EventsFragment
        waitFor("the events screen") {
            host.supportFragmentManager.all().filterIsInstance<EventsFragment>().singleOrNull()?.also { screen = it } != null
        }
        // No events are loaded: the screen shows its empty state.
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.noEventsLabel).visibility)
    }
}
