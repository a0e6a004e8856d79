package ru.evtatia.sdk.gui.dialog

import android.os.Looper
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.gui.gui.R

@RunWith(RobolectricTestRunner::class)
class ProgressDialogTest {

    @After
    fun tearDown() {
        stopTestKoin()
    }

    @Test
    fun showsItsTextAndCannotBeDismissedByTheUser() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ProgressDialog().apply { arguments = bundleOf("progressText" to "Saving") }
        dialog.show(activity.supportFragmentManager, "progress")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dialog.requireDialog().isShowing)
        assertFalse(dialog.isCancelable)
        val switcher = dialog.requireView().findViewById<TextSwitcher>(R.id.textSwitcher)
        assertEquals(View.VISIBLE, switcher.visibility)
        assertEquals("Saving", (switcher.currentView as TextView).text.toString())

        val silent = ProgressDialog().apply { arguments = bundleOf("withoutText" to true) }
        silent.show(activity.supportFragmentManager, "silent")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, silent.requireView().findViewById<TextSwitcher>(R.id.textSwitcher).visibility)
    }
}
