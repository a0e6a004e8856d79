package org.nordatra.georating.presentation

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.support.georating.R
import org.nordatra.tenetds.classic.RatingBar
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.GeoRatingResult

/**
 * The geo rating's feedback sheet, as GeoRatingRouter shows it for one to four stars: the stars (changed or not) and
 * the comment come back under "key_request"/"key_result" when sent; cancelling the sheet sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
class GeoRateDialogTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
    }.setup().get()
    private val results = mutableListOf<GeoRatingResult>()

    private fun show(rate: Int): GeoRateDialog {
        activity.supportFragmentManager.setFragmentResultListener("key_request", activity) { _, bundle ->
            results += bundle.getSerializable("key_result") as GeoRatingResult
        }
        return GeoRateDialog.newInstance(rate).also {
            it.show(activity.supportFragmentManager, "GeoRatingDialog")
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theStarsAndCommentComeBackWhenSent() {
        val dialog = show(rate = 3)
        val view = dialog.requireView()
        assertEquals(3, view.findViewById<RatingBar>(R.id.ratingBar).rating)
        view.findViewById<RatingBar>(R.id.ratingBar).setRating(2)
        view.findViewById<EditText>(R.id.inputComment).setText("The pin was a street away")
        view.findViewById<MaterialButton>(R.id.submitButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(GeoRatingResult(2, "The pin was a street away")), results)
        assertFalse(dialog.isAdded)

        val cancelled = show(rate = 4)
        cancelled.requireDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(cancelled.isAdded)
        assertTrue(results.size == 1)
    }
}
