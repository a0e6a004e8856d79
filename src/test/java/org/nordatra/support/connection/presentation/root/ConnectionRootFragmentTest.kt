package org.nordatra.support.connection.presentation.root

import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.family.parent.ConnectResult
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.ConnectionNavigator

/** The connection screen (the first commit's ConnectionRootView and its view model), as device selection shows it in its
 * container in the container flow's "new" group, and its QR and link screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConnectionRootFragmentTest {

    /** The first commit's ConnectionRootView with the code its view model loads; a tap on the code copies it. */
    @Test
    fun inTheContainerFlowThePhoneOpensTheConnectionScreenWithItsCode() = inTheConnectionScreen { activity, fragment ->
        assertEquals(R.id.container, fragment.id)
        // The view model signs the phone in and loads the code, which the phone then keeps.
        waitFor("the code", Duration.ofMillis(50)) { texts(fragment).any { it.matches(Regex("\\d{6}")) } }
        val code = (runBlocking { GlobalContext.get().get<ConnectChildInteractor>().startConnectingPhone("test") } as ConnectResult.ConnectionCode).code
        assertTrue(texts(fragment).toString(), code in texts(fragment))
        assertTrue(texts(fragment).toString(), activity.getString(R.string.connection_root_title) in texts(fragment))
        semantics(fragment).single { node -> code in node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** The navigator's QR path (the connection screen's QR button): the first commit's QR screen with its code. */
    @Test
    fun theNavigatorsQrScreenShowsTheCodeAndItsQrCode() = inTheConnectionScreen { activity, _ ->
        GlobalContext.get().get<ConnectionNavigator>().showQrScreen("123456")
        fun qr() = activity.supportFragmentManager.findFragmentByTag("ConnectionQrFragment")
        waitFor("the QR code", Duration.ofMillis(50)) { qr()?.view != null && "QR code" in descriptions(qr()!!) }
        assertTrue(texts(qr()!!).toString(), "123456" in texts(qr()!!))
    }

    /** The navigator's link path (the connection screen's share): the first commit's link screen with its code. */
    @Test
    fun theNavigatorsLinkScreenShowsTheCode() = inTheConnectionScreen { activity, _ ->
        GlobalContext.get().get<ConnectionNavigator>().showLinkScreen("Share the link", "123456")
        fun link() = activity.supportFragmentManager.findFragmentByTag("ConnectionLinkFragment")
        waitFor("the link screen", Duration.ofMillis(50)) { link()?.view != null && semantics(link()!!).isNotEmpty() }
        assertTrue(texts(link()!!).toString(), "123456" in texts(link()!!))
    }

    private fun semantics(fragment: Fragment) = ((fragment.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest)
        .semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun texts(fragment: Fragment) =
        semantics(fragment).flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }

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
