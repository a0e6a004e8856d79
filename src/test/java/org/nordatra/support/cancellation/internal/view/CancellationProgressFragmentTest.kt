package org.nordatra.support.cancellation.internal.view

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CancellationProgressFragmentTest {

    @Test
    fun showThenDismissFindEachOtherByTag() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tag = CancellationProgressFragment::class.java.simpleName

        CancellationProgressFragment.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = activity.supportFragmentManager.findFragmentByTag(tag) as CancellationProgressFragment
        assertTrue(shown.requireDialog().isShowing)

        CancellationProgressFragment.dismiss(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
    }
}
