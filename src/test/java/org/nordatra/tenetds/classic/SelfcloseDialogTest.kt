package org.nordatra.tenetds.classic

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.tenetds.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SelfcloseBinding
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class SelfcloseDialogTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fm get() = activity.supportFragmentManager

    @Test
    fun showsMessageWithoutLoaderThenClosesItselfAfterItsTime() {
        SelfcloseDialog.show(fm, "done", text = "Saved", isShowLoader = false)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = fm.findFragmentByTag("done") as SelfcloseDialog
        assertTrue(dialog.requireDialog().isShowing)
        val binding = SelfcloseBinding.bind(dialog.requireView())
        assertEquals("Saved", binding.title.text.toString())
        assertEquals(View.VISIBLE, binding.title.visibility)
        assertEquals(View.GONE, binding.progress.visibility)

        Thread.sleep(1800)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag("done"))
    }

    @Test
    fun iconStaysHiddenWhileLoaderShows() {
        SelfcloseDialog.show(fm, "loading", icon = R.drawable.toast_icon_success)
        shadowOf(Looper.getMainLooper()).idle()

        val binding = SelfcloseBinding.bind(fm.findFragmentByTag("loading")!!.requireView())
        assertEquals(View.VISIBLE, binding.progress.visibility)
        assertNotNull(binding.vDialogIcon.drawable)
        assertEquals(View.GONE, binding.vDialogIcon.visibility)
    }
}
