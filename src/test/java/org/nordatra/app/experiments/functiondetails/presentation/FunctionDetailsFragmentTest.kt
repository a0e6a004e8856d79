package org.nordatra.app.experiments.functiondetails.presentation

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.gdemoideti.parent.R
import unnamed.FunctionDetailsContext
import unnamed.FunctionDetailsPage

/**
 * A function's details (nothing opens them yet), shown with their context in the app's graph: the
 * header's texts, a badge for a non-default header, one page a pager item; back leaves the screen.
 */
@RunWith(RobolectricTestRunner::class)
class FunctionDetailsFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun showsTheFunctionsHeaderAndPagesAndLeavesOnBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        }.setup().get()
        val pages = listOf(
            FunctionDetailsPage("map", R.drawable.ic_24_magic, R.string.magic_block_intro_dialog_title, R.string.magic_block_intro_dialog_message),
            FunctionDetailsPage("sound", R.drawable.ic_24_gift, R.string.magic_block_route_dialog_title, R.string.magic_block_route_dialog_message),
        )
        val fragment = FunctionDetailsFragment().apply {
            arguments = bundleOf(
                "function_details_args" to FunctionDetailsContext(
                    source = "menu", functionName = "sound_around", title = "Sound around",
                    deeplinkTitle = "Open", badgeText = "New", isDefaultHeader = false, pages = pages,
                )
            )
        }
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, "details").addToBackStack("details").commit()
        shadowOf(Looper.getMainLooper()).idle()

        val view = fragment.requireView()
        assertEquals("Sound around", view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("New", view.findViewById<TextView>(R.id.badgeText).text.toString())
        assertEquals(app.getString(R.string.fourth_txt_gift_trial_exp), view.findViewById<TextView>(R.id.subtitle).text.toString())
        assertEquals(2, view.findViewById<ViewPager2>(R.id.pager).adapter!!.itemCount)

        view.findViewById<android.view.View>(R.id.backButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("details"))
    }
}
