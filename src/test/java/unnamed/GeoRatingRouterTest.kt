package unnamed

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.georating.presentation.GeoRateDialog
import org.nordatra.support.georating.R
import org.nordatra.tenetds.classic.RatingBar
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The geo rating popup as the map opens it (GeoRatingRouter, the map's RatingDialogLauncher) over the screens' host:
 * the stars; one to four open the feedback sheet (GeoRateDialog), whose stars and comment come back to the caller.
 * The router is App's (the map's RatingDialogLauncher, over the map's analytics, MapMainAnalyticsTracker).
 */
@RunWith(RobolectricTestRunner::class)
class GeoRatingRouterTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), selected = "12")
    }

    private val router = KoinJavaComponent.get<RatingDialogLauncher>(RatingDialogLauncher::class.java) as GeoRatingRouter

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun threeStarsOpenTheFeedbackSheetWhoseAnswerComesBack() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sent = mutableListOf<Pair<Int, String?>>()
        var shown = false
        router.start(host, "12", { shown = true }, {}) { rate, comment -> sent += rate to comment }
        waitFor("the popup") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(shown)
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        val stars = generateSequence(listOf(popup.window!!.decorView)) { views ->
            views.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<RatingBar>().single()
        stars.setRating(3)

        lateinit var sheet: GeoRateDialog
        waitFor("the feedback sheet", Duration.ofMillis(50)) {
            host.supportFragmentManager.all().filterIsInstance<GeoRateDialog>().singleOrNull()?.also { sheet = it }?.view != null
        }
        waitFor("the popup to close", Duration.ofMillis(50)) { !popup.isShowing }
        val view = sheet.requireView()
        assertEquals(3, view.findViewById<RatingBar>(R.id.ratingBar).rating)
        view.findViewById<EditText>(R.id.inputComment).setText("A street away")
        view.findViewById<MaterialButton>(R.id.submitButton).performClick()
        waitFor("the answer") { sent.isNotEmpty() }
        assertEquals(listOf(3 to "A street away"), sent)
        assertFalse(KoinJavaComponent.get<ChildVisibilityTracker>(ChildVisibilityTracker::class.java).isVisible())
    }
}
