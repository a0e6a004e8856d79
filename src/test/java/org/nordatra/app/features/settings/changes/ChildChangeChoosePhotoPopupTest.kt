package org.nordatra.app.features.settings.changes

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.R
import org.nordatra.base.mvp.MasterActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ChildChangeChoosePhotoMethod

/** The choose-photo popup (nothing in the first commit opens it) reports the chosen source and closes; back does not close it. */
@RunWith(RobolectricTestRunner::class)
class ChildChangeChoosePhotoPopupTest {

    @Test
    fun theCameraButtonReportsTakePhotoAndCloses() {
        val activity = Robolectric.buildActivity(MasterActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager
        var chosen: Any? = null
        manager.setFragmentResultListener("ChildChangeChoosePhotoPopupResult", activity) { _, result ->
            @Suppress("DEPRECATION")
            chosen = result.getSerializable("ChildChangeChoosePhotoPopupMethod")
        }
        ChildChangeChoosePhotoPopup.create().show(manager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val popup = manager.fragments.single() as ChildChangeChoosePhotoPopup
        assertFalse(popup.isCancelable)

        popup.requireView().findViewById<View>(R.id.takePhotoButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ChildChangeChoosePhotoMethod.TAKE_PHOTO, chosen)
        assertTrue(manager.fragments.isEmpty())
    }
}
