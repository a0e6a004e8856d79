package org.nordatra.app.activityes.wsettings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

@RunWith(RobolectricTestRunner::class)
class WSelectorActivityTest {

    @After
    fun tearDown() = stopTestKoin()

    private fun variant(value: String, title: String) = WSelectorActivity.Variant().apply { this.value = value; this.title = title }

    @Test
    fun listsTheVariantsUnderTheirNoteFiltersThemBySearchAndReturnsTheOneTapped() {
        val app = RuntimeEnvironment.getApplication() as App
        restartApp(app)
        // As the watch settings open it for the ring mode: variants, the selected one, a note and a header.
        val intent = Intent(app, WSelectorActivity::class.java)
            .putParcelableArrayListExtra("EXTRA_VARIANTS", arrayListOf(variant("1", "Ring"), variant("2", "Vibrate"), variant("3", "Silent")))
            .putExtra("EXTRA_SELECTED", "2")
            .putExtra("EXTRA_NOTE", org.nordatra.strings.R.string.wsettings_79)
            .putExtra("EXTRA_HEADER", org.nordatra.strings.R.string.selector_header_ringmode)
            .putExtra("EXTRA_WITH_SEARCH", true)
        val activity = Robolectric.buildActivity(WSelectorActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        // The rows as the list's adapter makes them.
        fun row(position: Int) = list.adapter!!.let { adapter ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
        fun rows(): List<String> {
            shadowOf(Looper.getMainLooper()).idle()
            return (0 until list.adapter!!.itemCount).map { (row(it) as TextView).text.toString() }
        }
        assertEquals(activity.getString(org.nordatra.strings.R.string.selector_header_ringmode), activity.title)
        assertEquals(listOf(activity.getString(org.nordatra.strings.R.string.wsettings_79), "Ring", "Vibrate", "Silent"), rows())

        activity.findViewById<EditText>(R.id.search).setText("SIL")
        assertEquals(listOf(activity.getString(org.nordatra.strings.R.string.wsettings_79), "Silent"), rows())

        row(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val chosen = shadowOf(activity).resultIntent.getParcelableExtra<WSelectorActivity.Variant>("EXTRA_VARIANT")!!
        assertEquals("3", chosen.value)
    }
}
