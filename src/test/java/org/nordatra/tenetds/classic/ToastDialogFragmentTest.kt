package org.nordatra.tenetds.classic

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ToastStyle

@RunWith(RobolectricTestRunner::class)
class ToastDialogFragmentTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fm get() = activity.supportFragmentManager

    private fun texts(fragment: ToastDialogFragment): List<String> {
        val root = (fragment.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        return root.semanticsOwner.rootSemanticsNode.let { node ->
            generateSequence(listOf(node)) { level -> level.flatMap { it.children }.ifEmpty { null } }
                .flatten()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
                .map { it.text }
                .toList()
        }
    }

    @Test
    fun showsMessageAndSubtitleAtTheTop() {
        ToastDialogFragment.show(fm, "Place saved", ToastStyle.Success(), subtitle = "Home", tag = "toast")
        shadowOf(Looper.getMainLooper()).idle()

        val toast = fm.findFragmentByTag("toast") as ToastDialogFragment
        assertTrue(toast.requireDialog().isShowing)
        assertEquals(listOf("Place saved", "Home"), texts(toast))
    }

    @Test
    fun closesAndReportsOnceItsTimeoutPasses() {
        var dismissed = 0
        ToastDialogFragment.show(fm, "Copied", ToastStyle.Default(), timeout = 200, tag = "toast") { dismissed++ }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, dismissed)

        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, dismissed)
        assertNull(fm.findFragmentByTag("toast"))
    }
}
