package org.nordatra.app.activityes.secondParent.connectFromSelectDevice

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.activityes.secondParent.fragments.SuccessConnectFamilyFragment
import org.nordatra.app.activityes.secondParent.instruction.FamilyConnectInstructionFragment
import org.nordatra.app.activityes.secondParent.animatedsuccessconnect.AnimatedSuccessConnectFragment
import org.nordatra.app.activityes.secondParent.animatedsuccessconnect.AnimatedSuccessConnectViewModel
import org.nordatra.app.activityes.secondParent.animatedsuccessconnect.ScreenEvent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.restartApp
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.NewuserEndpoints
import org.nordatra.experiments.Experiments
import org.nordatra.network.HttpClientProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.nordatra.strings.R as StringsR
import unnamed.ContextUtils
import unnamed.ExperimentGroup

/**
 * "Connect to family" on device selection: the family code of the other parent's account, then the success
 * screen (the emergency contacts' V4 group gets the animated one), from which the family's child opens.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyConnectFragmentTest {
    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private var controller: ActivityController<SelectDeviceActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun theOtherParentsFamilyCodeJoinsTheirFamilyAndAChildsCodeIsPointedOut() {
        val (activity, screens) = openFamilyScreen()
        // Its help: how to find the family code; back returns to the code.
        screens.fragments.single { it is FamilyConnectFragment }.requireView().findViewById<View>(R.id.secondButton).performClick()
        idle(500)
        val instructions = screens.fragments.filterIsInstance<FamilyConnectInstructionFragment>().single().requireView()
        assertEquals(activity.getString(StringsR.string.family_connect_instruction_title), instructions.findViewById<TextView>(R.id.tvTitle).text.toString())
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
        val family = screens.fragments.single { it is FamilyConnectFragment }.requireView()
        val code = family.findViewById<EditText>(R.id.vCodeEditText)
        val error = family.findViewById<TextView>(R.id.tvError)

        // Five characters are a child's app code, not a family code: the screen says so after a pause.
        code.setText("12345")
        idle(2500)
        assertEquals(View.VISIBLE, error.visibility)

        code.setText("F4M1LY")
        // Joined: the success dialog over device selection, and from its button the family's child's screen.
        var success: SuccessConnectFamilyFragment? = null
        repeat(40) {
            if (success?.view == null) {
                idle(500)
                success = activity.supportFragmentManager.findFragmentByTag("SuccessConnectToFamilyFragment") as SuccessConnectFamilyFragment?
            }
        }
        assertEquals(otherToken, GlobalContext.get().get<UserManager>().user?.token)
        success!!.requireView().findViewById<View>(R.id.btnGoToMap).performClick()
        idle(500)
        assertOpensTheChildsScreen(activity)
    }

    @Test
    fun inTheEmergencyContactsV4GroupTheJoinedFamilyGetsTheAnimatedSuccessScreen() {
        val (activity, screens) = openFamilyScreen()
        val experiments = GlobalContext.get().get<Experiments>()
        for (group in listOf(ExperimentGroup.EMERGENCY_CONTACTS_V4_GLOBAL, ExperimentGroup.EMERGENCY_CONTACTS_V4_RU)) {
            experiments.changeExperimentByDeeplinkIfExists(
                Intent(Intent.ACTION_VIEW, Uri.parse("app://togglerSet?experimentId=${group.experimentId}&group=new"))
            )
        }
        screens.fragments.single { it is FamilyConnectFragment }.requireView().findViewById<EditText>(R.id.vCodeEditText).setText("F4M1LY")
        var success: AnimatedSuccessConnectFragment? = null
        repeat(40) {
            if (success == null) {
                idle(500)
                success = screens.fragments.filterIsInstance<AnimatedSuccessConnectFragment>().firstOrNull()
            }
        }
        ViewModelProvider(success!!)[AnimatedSuccessConnectViewModel::class.java].onNewEvent(ScreenEvent.OnGoToMapClicked)
        idle(500)
        assertOpensTheChildsScreen(activity)
    }

    @Test
    fun theBackArrowAndTheSystemBackReturnToDeviceSelection() {
        val (activity, screens) = openFamilyScreen()
        screens.fragments.single { it is FamilyConnectFragment }.requireView().findViewById<View>(R.id.vBackIcon).performClick()
        idle(500)
        assertTrue(screens.fragments.none { it is FamilyConnectFragment })
        assertTrue(activity.findViewById<View>(R.id.select_device_view).isShown)
        assertTrue(!activity.isFinishing)

        activity.findViewById<View>(R.id.connectToFamily).performClick()
        idle(500)
        assertTrue(screens.fragments.any { it is FamilyConnectFragment })
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
        assertTrue(screens.fragments.none { it is FamilyConnectFragment })
        assertTrue(activity.findViewById<View>(R.id.select_device_view).isShown)
    }

    private lateinit var otherToken: String

    /** Device selection's family code screen ("Connect to family") for a new user; the other parent's account has a child. */
    private fun openFamilyScreen(): Pair<SelectDeviceActivity, FragmentManager> {
        restartApp(app)
        // Frames come as the clock runs, as on a screen: the success screen's animations loop for ever.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The other parent's account, with its child, and the family code it gives.
        otherToken = call("/user/registerByNothing?adid=other-parent").getAsJsonObject("result").get("token").asString
        server.account(otherToken)!!.children.add(JsonObject().apply {
            addProperty("childId", "5150")
            addProperty("status", "approved")
            addProperty("name", "Mia")
            addProperty("deviceType", "android")
        })
        server.part(NewuserEndpoints::class.java).familyCodes["F4M1LY"] = server.account(otherToken)!!

        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ContextUtils.openStartScreen(launcher, null)
        val intent: Intent = shadowOf(launcher).nextStartedActivity
        val activity = Robolectric.buildActivity(SelectDeviceActivity::class.java, intent).also { controller = it }.setup().get()
        GlobalContext.get().get<Preferences>().setConnectSource("connect_to_family")
        activity.findViewById<View>(R.id.connectToFamily).performClick()
        idle(500)
        return activity to activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
    }

    /** The family's only child: its parent's screen opens, and device selection is done. */
    private fun assertOpensTheChildsScreen(activity: SelectDeviceActivity) {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ParentActivity::class.java.name, next.component!!.className)
        assertEquals("5150", next.getStringExtra("EXTRA_CHILD"))
        assertTrue(activity.isFinishing)
    }

    private fun idle(millis: Long) {
        repeat((millis / 50).toInt()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun call(path: String) = GlobalContext.get().get<HttpClientProvider>().get()
        .newCall(Request.Builder().url("https://${server.host}$path").build()).execute()
        .use { JsonParser.parseString(it.body!!.string()).asJsonObject }
}
