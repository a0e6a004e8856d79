package org.nordatra.feed.presentation.screen.rating

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.feed.R
import org.nordatra.tenetds.classic.RatingBar
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RatingOption
import unnamed.RouteRatingResult

/**
 * The route's rating dialog hands its rating back under "key_request"/"key_result": four stars or more at once, a
 * lower rating with the reasons ticked (in the order ticked) and the comment when sent; typing a comment ticks "other".
 */
@RunWith(RobolectricTestRunner::class)
class RouteRatingDialogTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
    }.setup().get()
    private val results = mutableListOf<RouteRatingResult>()

    private fun show(initialRating: Int): RouteRatingDialog {
        activity.supportFragmentManager.setFragmentResultListener("key_request", activity) { _, bundle ->
            results += bundle.getSerializable("key_result") as RouteRatingResult
        }
        return RouteRatingDialog.newInstance(initialRating).also {
            it.show(activity.supportFragmentManager, null)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun ratingComesBackWithItsReasons() {
        val dialog = show(initialRating = 2)
        val view = dialog.requireView()
        view.findViewById<MaterialCheckBox>(R.id.routeStartIncorrectCheck).isChecked = true
        view.findViewById<MaterialCheckBox>(R.id.routeIncorrectCheck).isChecked = true
        view.findViewById<EditText>(R.id.inputComment).apply {
            requestFocus()
            setText("Stopped at school")
        }
        view.findViewById<MaterialButton>(R.id.submitButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            listOf(RouteRatingResult(2, listOf(RatingOption.ROUTE_START_INCORRECT, RatingOption.ROUTE_INCORRECT, RatingOption.OTHER), "Stopped at school")),
            results,
        )
        assertFalse(dialog.isAdded)

        val good = show(initialRating = 1)
        good.requireView().findViewById<RatingBar>(R.id.ratingBar).setRating(5)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RouteRatingResult(5, emptyList(), ""), results.last())
    }
}
