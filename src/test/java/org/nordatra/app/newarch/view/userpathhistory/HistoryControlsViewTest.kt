package org.nordatra.app.newarch.view.userpathhistory

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.R
import org.nordatra.app.databinding.ViewHistoryControlsBinding
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.HistoryControlsListener

/** The history screen's playback controls: what a click tells the screen, and what a call from the screen does not. */
@RunWith(RobolectricTestRunner::class)
class HistoryControlsViewTest {

    private val events = mutableListOf<String>()

    private fun controls(): HistoryControlsView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val controls = ViewHistoryControlsBinding.inflate(LayoutInflater.from(activity)).root
        controls.setHistoryControlsListener(object : HistoryControlsListener {
            override fun onPrevious() { events += "previous" }
            override fun onPlayPause(play: Boolean) { events += if (play) "play" else "pause" }
            override fun onNext() { events += "next" }
        })
        return controls
    }

    @Test
    fun clicksReachTheScreenAndThePlayButtonTogglesBetweenPlayAndPause() {
        val controls = controls()

        controls.findViewById<View>(R.id.history_forward).performClick()
        controls.findViewById<View>(R.id.history_backward).performClick()
        val play = controls.findViewById<HistoryPlayButton>(R.id.history_play_button)
        play.performClick()
        ShadowLooper.idleMainLooper()
        play.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("next", "previous", "play", "pause"), events)
    }

    @Test
    fun theScreenSettingPlaybackOrNavigationIsNotReportedBack() {
        val controls = controls()

        controls.play(false)
        ShadowLooper.idleMainLooper()
        // Already playing: a second play changes nothing; a pause asked to notify is reported.
        controls.play(true)
        controls.pause(true)
        controls.setNextEnabled(false)
        controls.setPrevEnabled(true)

        assertEquals(listOf("pause"), events)
        assertFalse(controls.findViewById<View>(R.id.history_forward).isEnabled)
        assertTrue(controls.findViewById<View>(R.id.history_backward).isEnabled)
    }
}
