package org.nordatra.app.newarch.screen.debug

import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The debug screen (nothing in the program opens it; DebugActivity opens the MVI sample), shown by
 * its constructor with its presenter from the app's graph: the button flips the switch, and the
 * presenter keeps the state the switch was set to by hand.
 */
@RunWith(RobolectricTestRunner::class)
class DebugFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theButtonFlipsTheSwitch() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = DebugFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        val toggle = fragment.requireView().findViewById<SwitchCompat>(R.id.toggle)
        val button = fragment.requireView().findViewById<Button>(R.id.button)
        assertEquals(false, toggle.isChecked)
        assertEquals(app.getString(R.string.debug_toggle_button), button.text.toString())

        button.performClick()
        idle()
        assertEquals(true, toggle.isChecked)
        toggle.isChecked = false
        button.performClick()
        idle()
        assertEquals(true, toggle.isChecked)
        button.performClick()
        idle()
        assertEquals(false, toggle.isChecked)
    }
}
