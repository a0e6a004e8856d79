package org.nordatra.app.stepConnection.instruction

import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.family.parent.Child
import org.nordatra.support.referral.ChildPairedProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CheckChildPairedControllerWrapper
import unnamed.ChildSelectionListener

/** Nothing in the program opens the connection instruction: it is shown here by its fragment factory. */
@RunWith(RobolectricTestRunner::class)
class ConnectionInstructionFragmentTest {
    @get:Rule
    val backend = AppWithBackend()

    class Host : FragmentActivity(), ChildSelectionListener {
        val selected = mutableListOf<Child>()
        override fun onChildSelected(child: Child) {
            selected += child
        }
    }

    @Test
    fun showsTheInstructionAndHandsThePairedChildToItsHost() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = host.supportFragmentManager.fragmentFactory
            .instantiate(host.classLoader, ConnectionInstructionFragment::class.java.name)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val compose = fragment.requireView() as ComposeView
        val texts = (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
        assertTrue(texts.toString(), texts.contains(host.getString(org.nordatra.strings.R.string.step_connection_enter_code)))

        // The pairing check reports the child: the instruction hands it on once.
        val child = Child("42")
        (GlobalContext.get().get<ChildPairedProvider>() as CheckChildPairedControllerWrapper).onChildPaired(child)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(child), host.selected)
    }
}
