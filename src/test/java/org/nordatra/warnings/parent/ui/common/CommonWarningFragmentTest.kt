package org.nordatra.warnings.parent.ui.common

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.waitFor
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.api.WarningsStarter
import org.nordatra.warnings.parent.api.model.WarningType
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The full warning sheet (nothing in the first commit opens it), made by its factory: a stale child's warning opened
 * from the apps' statistics shows the stale title and that the statistics do not work.
 */
@RunWith(RobolectricTestRunner::class)
class CommonWarningFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app

    @Test
    fun showsTheWarningAndTheFunctionItStops() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = CommonWarningFragment.newInstance(
            12L, WarningType.STALE, "stale", null, true, WarningsStarter.FromFunction.STATISTICS
        )
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, sheet).commitNow()

        val title = app.getString(R.string.warnings_stale_title)
        waitFor("the sheet's title") {
            sheet.view?.findViewById<TextView>(R.id.title)?.text?.toString() == title
        }

        val additional = sheet.requireView().findViewById<TextView>(R.id.additionalText)
        assertEquals(View.VISIBLE, additional.visibility)
        assertEquals(app.getString(R.string.warnings_function_app_statistics_doesnt_work), additional.text.toString())
    }
}
