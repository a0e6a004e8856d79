package org.nordatra.support.gratitude.internal.navigation

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.strings.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GratitudeFragmentDialogTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun showsTheGratitudeScreenAndClosingSetsResultThenDismisses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<Bundle>()
        activity.supportFragmentManager.setFragmentResultListener("GRATITUDE_DIALOG_REQUEST_KEY", activity) { _, b -> results += b }
        val dialog = GratitudeFragmentDialog.create()
        dialog.show(activity.supportFragmentManager, "gratitude")
        shadowOf(Looper.getMainLooper()).idle()

        val node = ((dialog.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner
            .getAllSemanticsNodes(mergingEnabled = true)
            .single { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { t -> t.text == activity.getString(R.string.gratitude_close) } }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, results.size)
        assertNull(activity.supportFragmentManager.findFragmentByTag("gratitude"))
    }
}
