package unnamed

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.newarch.screen.authentication.inputmail.InputMailFragment
import org.nordatra.app.stepConnection.StepConnectionActivity
import org.nordatra.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The paywall before full registration, as device selection's buy flow opens it for a new user in its experiment's
 * "new" group: once the licence for the phone is accepted it shows, and only its close goes on to the connection.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BeforeFullRegScreenTest {
    private val tick = Duration.ofMillis(50)

    @Test
    fun theLicenceForThePhoneShowsThePaywallWhoseCloseGoesOnToTheSteps() {
        val paywallBeforeRegister = JsonObject().apply {
            addProperty("feature_name", "android_experiment_GMD_50571_paywall_before_register_v2_global")
            addProperty("enabled", true)
            addProperty("is_active", true)
            addProperty("group", "new")
            addProperty("distribution_event", "launch")
        }
        LauncherStart { it.features.add(paywallBeforeRegister) }.use { start ->
            assertEquals(SelectDeviceActivity::class.java.name, start.nextScreen())
            val controller = Robolectric.buildActivity(SelectDeviceActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
            val activity = controller.get()
            activity.findViewById<View>(R.id.connect_phone).performClick()
            fun screens() = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.fragments
            waitFor("the sign-in screen", tick) { screens().any { it is InputMailFragment && it.view != null } }
            val signIn = screens().single { it is InputMailFragment }.requireView()
            signIn.findViewById<CompoundButton>(R.id.checkbox).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            signIn.findViewById<View>(R.id.nextButton).performClick()

            val title = activity.getString(org.nordatra.paywalls.common.R.string.paywalls_with_feedback_title)
            val skip = activity.getString(org.nordatra.paywalls.common.R.string.paywalls_engaging_success_care_skip)
            fun paywall() = activity.supportFragmentManager.findFragmentByTag("PaywallSuperContainerFragment") as DialogFragment?
            waitFor("the paywall before full registration", tick) {
                paywall()?.view != null && nodes(paywall()!!).any { title in it.texts() }
            }
            assertNull(shadowOf(activity).peekNextStartedActivity())

            nodes(paywall()!!).first { skip in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
            waitFor("the connection's steps", tick) { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(StepConnectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            controller.pause().stop().destroy()
        }
    }

    private fun nodes(paywall: DialogFragment): List<SemanticsNode> {
        // Empty until the paywall's content is attached.
        val root = (paywall.requireView() as ComposeView).getChildAt(0) as ViewRootForTest? ?: return emptyList()
        return generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { level ->
            level.flatMap { it.children }.ifEmpty { null }
        }.flatten().toList()
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}
