package org.nordatra.support.connection.presentation.root

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.ConnectionNavigator

/** The connection screen, as device selection shows it in its container in the container flow's "new" group, and its QR and link screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConnectionRootFragmentTest {

    @Test
    fun inTheContainerFlowThePhoneOpensTheConnectionScreenInDeviceSelection() = inTheConnectionScreen { _, fragment ->
        assertEquals(R.id.container, fragment.id)
        assertEquals(listOf("menu"), descriptions(fragment))
    }

    /** The navigator's QR path (the connection screen's QR button): the first commit's QR screen with its code. */
    @Test
    fun theNavigatorsQrScreenShowsTheCodeAndItsQrCode() = inTheConnectionScreen { activity, _ ->
        GlobalContext.get().get<ConnectionNavigator>().showQrScreen("123456")
        fun qr() = activity.supportFragmentManager.findFragmentByTag("ConnectionQrFragment")
        waitFor("the QR code", Duration.ofMillis(50)) { qr()?.view != null && "QR code" in descriptions(qr()!!) }
        val texts = semantics(qr()!!).flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
        assertTrue(texts.toString(), "123456" in texts)
    }

    /** The navigator's link path (the connection screen's share): the first commit's link screen with its code. */
    @Test
    fun theNavigatorsLinkScreenShowsTheCode() = inTheConnectionScreen { activity, _ ->
        GlobalContext.get().get<ConnectionNavigator>().showLinkScreen("Share the link", "123456")
        fun link() = activity.supportFragmentManager.findFragmentByTag("ConnectionLinkFragment")
        waitFor("the link screen", Duration.ofMillis(50)) { link()?.view != null && semantics(link()!!).isNotEmpty() }
        val texts = semantics(link()!!).flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
        assertTrue(texts.toString(), "123456" in texts)
    }

    private fun semantics(fragment: Fragment) = ((fragment.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest)
        .semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun descriptions(fragment: Fragment) =
        semantics(fragment).flatMap { it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }

    private fun inTheConnectionScreen(check: (SelectDeviceActivity, ConnectionRootFragment) -> Unit) {
        val containerFlow = JsonObject().apply {
            addProperty("feature_name", "android_experiment_connection_container_flow")
            addProperty("enabled", true)
            addProperty("is_active", true)
            addProperty("group", "new")
            addProperty("distribution_event", "launch")
        }
        LauncherStart { it.features.add(containerFlow) }.use { start ->
            assertEquals(SelectDeviceActivity::class.java.name, start.nextScreen())
            val controller = Robolectric.buildActivity(SelectDeviceActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
            val activity = controller.get()
            // Once the connection flow was shown (its source stored), the phone goes straight to the connection.
            GlobalContext.get().get<Preferences>().setConnectSource("connect_phone")
            activity.findViewById<View>(R.id.connect_phone).performClick()
            fun shown() = activity.supportFragmentManager.findFragmentByTag("ConnectionRootFragment") as ConnectionRootFragment?
            waitFor("the connection screen", Duration.ofMillis(50)) { shown()?.view != null }
            check(activity, shown()!!)
            controller.pause().stop().destroy()
        }
    }
}
