package org.nordatra.app.views.confirm_email

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.R
import org.nordatra.base.mvp.MasterActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConfirmCodeBottomSheetFragmentTest {

    @Test
    fun showsTheCodeAndALongPressCopiesItWithAnAlert() {
        val activity = Robolectric.buildActivity(MasterActivity::class.java).setup().get()
        ConfirmCodeBottomSheetFragment.newInstance("4821").show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.single() as ConfirmCodeBottomSheetFragment

        val code = fragment.requireView().findViewById<TextView>(R.id.codeTextView)
        assertEquals("4821", code.text.toString())

        assertTrue(code.performLongClick())
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("4821", clipboard.primaryClip!!.getItemAt(0).text.toString())
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        assertEquals(activity.getString(R.string.childnotapproved_08), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
