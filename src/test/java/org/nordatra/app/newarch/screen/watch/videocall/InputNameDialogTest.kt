package org.nordatra.app.newarch.screen.watch.videocall

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class InputNameDialogTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theNameIsGivenBackOnlyOnceOneIsTyped() {
        restartApp()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val names = mutableListOf<String?>()
        activity.supportFragmentManager.setFragmentResultListener("INPUTNAMEDIALOG_REQUESTKEY", activity) { key, result ->
            names += result.getString(key)
        }
        // As the video call starter asks a parent with no name for one.
        InputNameDialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("InputNameDialog") as InputNameDialog).dialog as AlertDialog
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertFalse(ok.isEnabled)

        dialog.findViewById<EditText>(R.id.input)!!.setText("Mom")
        assertTrue(ok.isEnabled)
        ok.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String?>("Mom"), names)
    }

    @Test
    fun aTypedNameKeepsOkEnabledWhenTheDialogResumes() {
        restartApp()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        InputNameDialog.show(controller.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (controller.get().supportFragmentManager.findFragmentByTag("InputNameDialog") as InputNameDialog).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.input)!!.setText("Mom")

        // The user leaves and comes back: onResume runs again with the name still typed.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
    }
}
