package org.nordatra.signal.makenoise.screens

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MakeNoiseScreensTest {

    private fun nodes(compose: ComposeView): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idle()
        return (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    private fun clickHeard(compose: ComposeView) {
        nodes(compose).first { "Heard it" in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun activityShowsTheSenderFromThePushAndFinishesOnHeard() {
        val intent = MakeNoiseActivity.createIntent(
            RuntimeEnvironment.getApplication(), MakeNoiseParameters("42", "Anna")
        )
        val activity = Robolectric.buildActivity(MakeNoiseActivity::class.java, intent).setup().get()
        val compose = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView

        assertEquals(listOf("Anna sent you a loud signal", "Heard it"), nodes(compose).flatMap { it.texts() })
        clickHeard(compose)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fragmentReadsItsArgumentsAndDismissesOnHeard() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MakeNoiseFragment.newInstance(MakeNoiseParameters()).show(host.supportFragmentManager, "noise")
        host.supportFragmentManager.executePendingTransactions()
        val fragment = host.supportFragmentManager.findFragmentByTag("noise") as MakeNoiseFragment
        val compose = fragment.requireView() as ComposeView

        assertEquals(listOf("A loud signal was sent to you", "Heard it"), nodes(compose).flatMap { it.texts() })
        clickHeard(compose)
        assertNull(host.supportFragmentManager.findFragmentByTag("noise"))
    }
}
